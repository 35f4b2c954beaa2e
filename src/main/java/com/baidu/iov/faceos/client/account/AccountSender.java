/*
 * Sends account and authorization requests to the service side through the FaceOSClient singleton,
 * always addressed to SERVER_ACCOUNT with one function code per request. Every method is void, so
 * answers arrive asynchronously through an AbsAccountReceiver subclass rather than as return
 * values.
 */
package com.baidu.iov.faceos.client.account;

import com.baidu.iov.faceos.client.AbsServiceSender;
import com.baidu.iov.faceos.client.ExternalServices;
import com.baidu.iov.faceos.client.FaceOSClient;
import com.baidu.iov.faceos.client.GsonUtil;

public class AccountSender extends AbsServiceSender {

    private static final String TAG = AccountSender.class.getSimpleName();

    /**
     * obtain current account data
     */
    public void sendGetAccountData(ExAccountData bean) {
        // The whole bean is serialized to JSON as the payload.
        FaceOSClient.instance().service(ExternalServices.SERVER_ACCOUNT,
                ExternalServices.SERVER_GET_ACCOUNT_DATA, GsonUtil.toJson(bean));
    }

    /**
     * obtain auth data
     */
    public void sendGetAuthData(String account) {
        // The account string goes through as the raw payload, without JSON encoding.
        FaceOSClient.instance().service(ExternalServices.SERVER_ACCOUNT,
                ExternalServices.SERVER_GET_AUTH_DATA, account);
    }

    /**
     * request account login
     */
    public void sendRequestAccountLogin(boolean isLogin) {
        // The flag travels as the text "true" or "false".
        FaceOSClient.instance().service(ExternalServices.SERVER_ACCOUNT,
                ExternalServices.SERVER_REQUEST_ACCOUNT_LOGIN, String.valueOf(isLogin));
    }


    public  void sendRequestUnifyAuthBotService(){
        // These requests carry no payload, so the function code alone selects the action.
        FaceOSClient.instance().service(ExternalServices.SERVER_ACCOUNT,
                ExternalServices.SERVER_REQUEST_UNIFY_AUTH_BOT_SERVCIE, null);
    }

    public  void sendRequestStandaloneAuthBotService(){
        FaceOSClient.instance().service(ExternalServices.SERVER_ACCOUNT,
                ExternalServices.SERVER_REQUEST_STANDALONE_AUTH_BOT_SERVCIE, null);
    }

    public void sendRequestAccountLogout() {
        FaceOSClient.instance().service(ExternalServices.SERVER_ACCOUNT,
                ExternalServices.SERVER_REQUEST_ACCOUNT_LOGOUT, null);
    }


}
