/*
 * Parses payment callbacks from the service side into ExPaymentBean and dispatches them by
 * function code to subclass hooks. The three order hooks are abstract, while dealThirdPartyPayment
 * defaults to doing nothing, so subclasses override it only when needed.
 */
package com.baidu.iov.faceos.client.payment;

import com.baidu.iov.faceos.client.AbsServiceReceiver;
import com.baidu.iov.faceos.client.ExternalServices;
import com.baidu.iov.faceos.client.GsonUtil;

public abstract class AbsPaymentReceiver extends AbsServiceReceiver {
    @Override
    protected String receive(int funcType, String data, boolean sync) {
        // The payload is parsed once, before the switch, for every code, including codes no case
        // handles.
        ExPaymentBean bean = GsonUtil.fromJson(data, ExPaymentBean.class);
        switch (funcType) {
            case ExternalServices.PAYMENT_PAY: {
                dealPaymentData(bean);
                break;
            }
            case ExternalServices.PAYMENT_ORDER_DETAIL: {
                dealOrderDetailData(bean);
                break;
            }
            case ExternalServices.PAYMENT_ORDER_LIST: {
                dealOrderListData(bean);
                break;
            }
            case ExternalServices.PAYMENT_THIRD_PARTY: {
                dealThirdPartyPayment(bean);
                break;
            }
            default:
                break;
        }

        // Always returns an empty string, whatever the code.
        return "";
    }


    protected abstract void dealPaymentData(ExPaymentBean bean);

    protected abstract void dealOrderDetailData(ExPaymentBean bean);

    protected abstract void dealOrderListData(ExPaymentBean bean);

    protected void dealThirdPartyPayment(ExPaymentBean bean) {

    }

}
