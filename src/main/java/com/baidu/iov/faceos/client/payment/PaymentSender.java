/*
 * Sends payment queries to SERVER_PAYMENT through FaceOSClient, passing the given string as the
 * raw payload. Results return through AbsPaymentReceiver, which dispatches on the same function
 * codes used here.
 */
package com.baidu.iov.faceos.client.payment;

import com.baidu.iov.faceos.client.AbsServiceSender;
import com.baidu.iov.faceos.client.ExternalServices;
import com.baidu.iov.faceos.client.FaceOSClient;

public class PaymentSender extends AbsServiceSender {


    public void sendToGetPaymentInfo(String orderId) {
        FaceOSClient.instance().service(ExternalServices.SERVER_PAYMENT, ExternalServices.PAYMENT_PAY,
                orderId);
    }

    public void sendToGetOrderListData(String orderStatus) {
        FaceOSClient.instance().service(ExternalServices.SERVER_PAYMENT, ExternalServices.PAYMENT_ORDER_LIST,
                orderStatus);
    }

    public void sendToGetOrderDetailData(String orderId) {

        FaceOSClient.instance().service(ExternalServices.SERVER_PAYMENT, ExternalServices.PAYMENT_ORDER_DETAIL,
                orderId);
    }


}
