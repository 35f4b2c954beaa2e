package com.baidu.iov.faceos.client.payment;

import com.baidu.iov.faceos.client.AbsServiceReceiver;
import com.baidu.iov.faceos.client.GsonUtil;

public abstract class AbsPaymentReceiver extends AbsServiceReceiver {
    @Override
    protected String receive(int T, String data, boolean reqAsync) {
        ExPaymentBean bean = GsonUtil.fromJson(data, ExPaymentBean.class);
        switch (T) {
            case 12001: {
                dealPaymentData(bean);
                break;
            }
            case 12002: {
                dealOrderDetailData(bean);
                break;
            }
            case 12003: {
                dealOrderListData(bean);
                break;
            }
            case 12004: {
                dealThirdPartyPayment(bean);
                break;
            }
            default:
                break;
        }

        return "";
    }


    protected abstract void dealPaymentData(ExPaymentBean bean);

    protected abstract void dealOrderDetailData(ExPaymentBean bean);

    protected abstract void dealOrderListData(ExPaymentBean bean);

    protected void dealThirdPartyPayment(ExPaymentBean bean) {

    }

}
