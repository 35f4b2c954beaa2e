/*
 * Stand-in for the FaceOS server app (account sign-in and payment), which can't be had here.
 * Tests and the example register it for the bind intent under Robolectric. Nobody is signed in,
 * nothing is granted and no order is paid until a caller's own signIn, grant or setPaid says so.
 */
package com.baidu.iov.faceos;

import android.os.RemoteException;

import com.baidu.iov.faceos.client.ExternalServices;
import com.baidu.iov.faceos.client.GsonUtil;
import com.baidu.iov.faceos.client.account.ExAccountData;
import com.baidu.iov.faceos.client.account.ExAuthData;
import com.baidu.iov.faceos.client.payment.ExPaymentBean;
import com.baidu.iov.faceos.external.IExternalClientService;
import com.baidu.iov.faceos.external.IExternalService;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StandInFaceOSService extends IExternalService.Stub {

    private final Map<String, IExternalClientService> mClients = new HashMap<>();
    private final Map<String, Boolean> mGranted = new HashMap<>();
    private final Set<String> mPaidOrders = new HashSet<>();
    private String mBduss;
    private String mDisplayName;

    public synchronized void signIn(String bduss, String displayName) {
        mBduss = bduss;
        mDisplayName = displayName;
    }

    public synchronized void grant(String key) {
        mGranted.put(key, true);
    }

    public synchronized void setPaid(String orderId) {
        mPaidOrders.add(orderId);
    }

    @Override
    public synchronized void registerClientService(String pkg, List serviceTypes, IExternalClientService client)
            throws RemoteException {
        mClients.put(pkg, client);
    }

    @Override
    public synchronized void unregisterClientService(IExternalClientService client) throws RemoteException {
        mClients.values().removeIf(c -> c.asBinder() == client.asBinder());
    }

    @Override
    public synchronized String service(String pkg, int serviceType, int funcType, String json, boolean sync)
            throws RemoteException {
        IExternalClientService client = mClients.get(pkg);
        if (client == null) {
            return ExternalServices.ERR_NO_SERVICE;
        }
        int answerType;
        Object answer;
        switch (funcType) {
            case ExternalServices.SERVER_GET_ACCOUNT_DATA:
                answerType = ExternalServices.CLIENT_GET_ACCOUNT_DATA;
                answer = account(GsonUtil.fromJson(json, ExAccountData.class).withUserInfo);
                break;
            case ExternalServices.SERVER_GET_AUTH_DATA:
                answerType = ExternalServices.CLIENT_GET_AUTH_DATA;
                answer = auth(json);
                break;
            case ExternalServices.SERVER_REQUEST_ACCOUNT_LOGIN:
                answerType = ExternalServices.CLIENT_RESPONSE_ACCOUNT_LOGIN;
                ExAccountData login = account(true);
                login.cancelled = "false".equals(json);
                answer = login;
                break;
            case ExternalServices.SERVER_REQUEST_UNIFY_AUTH_BOT_SERVCIE:
            case ExternalServices.SERVER_REQUEST_STANDALONE_AUTH_BOT_SERVCIE:
                answerType = ExternalServices.CLIENT_RESPONSE_AUTH_SERVICE;
                answer = auth(null);
                break;
            case ExternalServices.SERVER_REQUEST_ACCOUNT_LOGOUT:
                signIn(null, null);
                answerType = ExternalServices.CLIENT_RESPONSE_ACCOUNT_LOGOUT;
                answer = account(false);
                break;
            case ExternalServices.PAYMENT_PAY:
            case ExternalServices.PAYMENT_ORDER_DETAIL:
                answerType = funcType;
                ExPaymentBean bean = new ExPaymentBean();
                bean.setOrderId(json);
                bean.setPaid(mPaidOrders.contains(json));
                answer = bean;
                break;
            case ExternalServices.PAYMENT_ORDER_LIST:
                answerType = funcType;
                answer = new ExPaymentBean();
                break;
            default:
                return ExternalServices.ERR_NO_SERVICE;
        }
        client.clientService(serviceType, answerType, GsonUtil.toJson(answer), sync);
        return ExternalServices.ERR_ASYNC;
    }

    private ExAccountData account(boolean withUserInfo) {
        ExAccountData data = new ExAccountData();
        data.bduss = mBduss;
        data.withUserInfo = withUserInfo;
        if (withUserInfo) {
            data.userDisplayname = mDisplayName;
        }
        return data;
    }

    private ExAuthData auth(String queryBotName) {
        ExAuthData data = new ExAuthData();
        data.queryBotName = queryBotName;
        data.authMap = new HashMap<>(mGranted);
        return data;
    }
}
