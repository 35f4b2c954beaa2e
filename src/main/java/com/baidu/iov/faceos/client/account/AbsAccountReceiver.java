/*
 * Decodes account and authorization callbacks arriving from the service side and hands each one to
 * a typed abstract hook that a subclass implements. receive picks the payload class from the
 * function code, parses the JSON string with GsonUtil, and calls the matching hook. Account codes
 * yield ExAccountData and auth codes yield ExAuthData. Unrecognized codes are ignored, and no
 * result ever travels back to a synchronous caller.
 */
package com.baidu.iov.faceos.client.account;

import com.baidu.iov.faceos.client.AbsServiceReceiver;
import com.baidu.iov.faceos.client.ExternalServices;
import com.baidu.iov.faceos.client.GsonUtil;

public abstract class AbsAccountReceiver extends AbsServiceReceiver {
    @Override
    protected String receive(int funcType, String data, boolean sync) {
        // Parsing happens inside each case rather than before the switch because the target class
        // differs per code, so a new code needs both a case here and a new hook.
        switch (funcType) {
            case ExternalServices.CLIENT_GET_ACCOUNT_DATA: {
                ExAccountData receiveData = GsonUtil.fromJson(data, ExAccountData.class);
                receiveGetAccountData(receiveData);
                break;
            }
            case ExternalServices.CLIENT_GET_AUTH_DATA: {
                ExAuthData receiveData = GsonUtil.fromJson(data, ExAuthData.class);
                receiveGetAuthData(receiveData);
                break;
            }
            case ExternalServices.CLIENT_RESPONSE_ACCOUNT_LOGIN: {
                ExAccountData receiveData = GsonUtil.fromJson(data, ExAccountData.class);
                receiveResponseAccountLogin(receiveData);
                break;
            }
            case ExternalServices.CLIENT_RESPONSE_AUTH_SERVICE:
            {
                ExAuthData receiveData = GsonUtil.fromJson(data, ExAuthData.class);
                receiveResponseAuthService(receiveData);
                break;
            }
            case ExternalServices.CLIENT_RESPONSE_ACCOUNT_LOGOUT:{
                ExAccountData receiveData = GsonUtil.fromJson(data, ExAccountData.class);
                receiveResponseAccountLogout(receiveData);
                break;
            }
            default:
                break;
        }
        // The same empty reply is returned for every code, including ones no case handles.
        return "";
    }

    /**
     * get account data back
     */
    public abstract void receiveGetAccountData(ExAccountData bean);


    /**
     * get auth data back
     */
    public abstract void receiveGetAuthData(ExAuthData bean);

    /**
     * request account login
     */
    public abstract void receiveResponseAccountLogin(ExAccountData bean);

    /**
     * request auth result
     */
    public abstract void receiveResponseAuthService(ExAuthData bean);


    /**
     * Receives the account data parsed for a logout response code.
     */
    public abstract void receiveResponseAccountLogout(ExAccountData bean);

}
