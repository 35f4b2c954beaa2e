/*
 * Process-wide singleton that matches asynchronous payment results to callbacks registered by
 * order id. Creating the instance registers an AbsPaymentReceiver with FaceOSClient, and its
 * PAYMENT_PAY hook forwards each parsed bean to notifyPayResult. notifyPayResult looks up the
 * callback for that order, reports success or failure, and drops the entry. pay only records the
 * callback, so the payment query itself must be sent separately, for example through
 * PaymentSender.sendToGetPaymentInfo.
 */
package com.baidu.iov.faceos.client.payment;

import android.text.TextUtils;

import com.baidu.iov.faceos.client.FaceOSClient;
import com.baidu.iov.faceos.client.Logger;
import com.baidu.iov.faceos.client.callback.PayResultCallback;

import java.util.HashMap;
import java.util.Map;

public class PayManager {

    private static final String TAG = PayManager.class.getSimpleName();

    /**
     * Declared volatile so the double-checked locking in instance hands other threads a fully
     * constructed object.
     */
    private static volatile PayManager sInstance = null;

    /**
     * Keyed by order id, and a second pay call with the same id replaces the earlier callback;
     * access is guarded by this object's lock through the synchronized methods.
     */
    private Map<String,PayResultCallback> payResultCallbackMap;

    private PayManager() {
        init();
    }

    public static PayManager instance() {
        if (sInstance == null) {
            synchronized (PayManager.class) {
                if (sInstance == null) {
                    sInstance = new PayManager();
                }
            }
        }
        return sInstance;
    }

    private void init() {
        payResultCallbackMap = new HashMap<>();

        // Order detail and order list results are received but ignored here.
        FaceOSClient.instance().registerPaymentReceiver(new AbsPaymentReceiver() {
            @Override
            protected void dealPaymentData(ExPaymentBean bean) {
                notifyPayResult(bean);
            }

            @Override
            protected void dealOrderDetailData(ExPaymentBean bean) {

            }

            @Override
            protected void dealOrderListData(ExPaymentBean bean) {
            }
        });
    }

    /**
     * The callback fires later, when a result carrying this order id arrives.
     */
    public synchronized void pay(String orderId,PayResultCallback callback){
        payResultCallbackMap.put(orderId,callback);
    }

    private synchronized void notifyPayResult(ExPaymentBean bean) {
        // Results without a bean or an order id are dropped.
        if (bean == null || TextUtils.isEmpty(bean.getOrderId())){
            return;
        }

        PayResultCallback payResultCallback = payResultCallbackMap.get(bean.getOrderId());
        // When no callback is pending for this order the result is ignored, so a repeat result
        // arriving after removal has no effect.
        if (payResultCallback == null){
            return;
        }

        if (bean.isPaid()) {
            if (Logger.DEBUG){
                Logger.d(TAG,"payment success : mOrderId = " + bean.getOrderId());
            }
            payResultCallback.onSuccess();
        } else {
            if (Logger.DEBUG){
                Logger.d(TAG,"payment failed : mOrderId = " + bean.getOrderId());
            }

            // Failure always uses code -1 and a fixed message, and no detail from the bean is
            // passed on.
            payResultCallback.onFail(-1,"payment failed");
        }

        // Removing the entry after notifying makes each registration fire at most once.
        payResultCallbackMap.remove(bean.getOrderId());
    }
}
