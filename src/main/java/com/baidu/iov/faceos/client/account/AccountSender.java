package com.baidu.iov.faceos.client.account;

import com.baidu.iov.faceos.client.AbsServiceSender;
import com.baidu.iov.faceos.client.FaceOSClient;
import com.baidu.iov.faceos.client.GsonUtil;

public class AccountSender extends AbsServiceSender {

    private static final String TAG = AccountSender.class.getSimpleName();

    /**
     * obtain current account data
     */
    public void sendGetAccountData(ExAccountData bean) {
        int t = 11001;
        FaceOSClient.instance().service(11000, t, GsonUtil.toJson(bean));
    }

    /**
     * obtain auth data
     */
    public void sendGetAuthData(String account) {
        int t = 11002;
        FaceOSClient.instance().service(11000, t, account);
    }

    /**
     * request account login
     */
    public void sendRequestAccountLogin(boolean isLogin) {
        int t = 11003;
        FaceOSClient.instance().service(11000, t, String.valueOf(isLogin));
    }


    public  void sendRequestUnifyAuthBotService(){
        int t = 11004;
        FaceOSClient.instance().service(11000, t, null);
    }

    public  void sendRequestStandaloneAuthBotService(){
        int t = 11005;
        FaceOSClient.instance().service(11000, t, null);
    }

    public void sendRequestAccountLogout() {
        int t = 11006;
        FaceOSClient.instance().service(11000, t, null);
    }


}
