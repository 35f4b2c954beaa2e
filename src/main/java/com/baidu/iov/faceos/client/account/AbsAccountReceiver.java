package com.baidu.iov.faceos.client.account;

import com.baidu.iov.faceos.client.AbsServiceReceiver;
import com.baidu.iov.faceos.client.GsonUtil;

public abstract class AbsAccountReceiver extends AbsServiceReceiver {
    @Override
    protected String receive(int T, String data, boolean requestAsyn) {
        switch (T) {
            case 21001: {
                ExAccountData receiveData = GsonUtil.fromJson(data, ExAccountData.class);
                receiveGetAccountData(receiveData);
                break;
            }
            case 21002: {
                ExAuthData receiveData = GsonUtil.fromJson(data, ExAuthData.class);
                receiveGetAuthData(receiveData);
                break;
            }
            case 21003: {
                ExAccountData receiveData = GsonUtil.fromJson(data, ExAccountData.class);
                receiveResponseAccountLogin(receiveData);
                break;
            }
            case 21004:
            {
                ExAuthData receiveData = GsonUtil.fromJson(data, ExAuthData.class);
                receiveResponseAuthService(receiveData);
                break;
            }
            case 21005:{
                ExAccountData receiveData = GsonUtil.fromJson(data, ExAccountData.class);
                receiveResponseAccountLogout(receiveData);
                break;
            }
            default:
                break;
        }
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


    public abstract void receiveResponseAccountLogout(ExAccountData bean);

}
