package com.baidu.iov.faceos.client.payment;

import com.baidu.iov.faceos.client.AbsServiceSender;
import com.baidu.iov.faceos.client.FaceOSClient;

public class PaymentSender extends AbsServiceSender {


    public void sendToGetPaymentInfo(String orderId) {
        FaceOSClient.instance().service(12000, 12001,
                orderId);
    }

    public void sendToGetOrderListData(String orderStatus) {
        FaceOSClient.instance().service(12000, 12003,
                orderStatus);
    }

    public void sendToGetOrderDetailData(String orderId) {

        FaceOSClient.instance().service(12000, 12002,
                orderId);
    }


}
