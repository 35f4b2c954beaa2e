/*
 * Mutable holder pairing an order id and a service id with a paid flag, each set and read through
 * plain accessors that do no checks.
 */
package com.baidu.iov.faceos.client.payment;

/**
 * 支付数据
 */
public class ExPaymentBean {

    private String mOrderId;
    private String mServiceId;
    /**
     * Starts false until setPaid is called.
     */
    private boolean paid;

    public String getOrderId() {
        return mOrderId;
    }

    public void setOrderId(String mOrderId) {
        this.mOrderId = mOrderId;
    }

    public String getServiceId() {
        return mServiceId;
    }

    public void setServiceId(String mServiceId) {
        this.mServiceId = mServiceId;
    }

    public boolean isPaid() {
        return paid;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }
}
