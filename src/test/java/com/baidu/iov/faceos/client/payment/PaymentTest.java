/*
 * Checks the payment side. PaymentSender's three requests each produce a sent event and an answer
 * routed to the matching AbsPaymentReceiver method. PayManager reports each order it was asked to
 * watch exactly once, as success or failure from the server's paid flag, and ignores other orders
 * and repeated answers. The second test resets PayManager's private singleton by reflection so it
 * is built against this test's client. An account answer sent last then marks that all payment
 * answers have been handled.
 */
package com.baidu.iov.faceos.client.payment;

import static org.junit.Assert.assertEquals;

import com.baidu.iov.faceos.client.ClientTestBase;
import com.baidu.iov.faceos.client.account.AbsAccountReceiver;
import com.baidu.iov.faceos.client.account.ExAccountData;
import com.baidu.iov.faceos.client.account.ExAuthData;
import com.baidu.iov.faceos.client.callback.PayResultCallback;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

public class PaymentTest extends ClientTestBase {

    @Test
    public void paymentRequestsAreAnsweredToTheReceiver() throws Exception {
        // Only o2 is paid, so the payment answer for o1 reads false and the detail for o2 reads
        // true.
        server.setPaid("o2");
        client.registerPaymentReceiver(new AbsPaymentReceiver() {
            @Override
            protected void dealPaymentData(ExPaymentBean bean) {
                events.add("payment " + bean.getOrderId() + " " + bean.isPaid());
            }

            @Override
            protected void dealOrderDetailData(ExPaymentBean bean) {
                events.add("detail " + bean.getOrderId() + " " + bean.isPaid());
            }

            @Override
            protected void dealOrderListData(ExPaymentBean bean) {
                events.add("list " + bean.getOrderId());
            }
        });
        connect();

        PaymentSender sender = client.getPaymentSender();
        sender.sendToGetPaymentInfo("o1");
        sender.sendToGetOrderDetailData("o2");
        // The server's list answer carries no order id, so it is recorded as list null.
        sender.sendToGetOrderListData("paid");

        // Three sends and three answers are taken, and only() splits them since the two kinds can
        // interleave.
        List<String> taken = take("(sent|payment|detail|list) .*", 6);
        assertEquals(Arrays.asList("sent 12001", "sent 12002", "sent 12003"), only(taken, true));
        assertEquals(Arrays.asList("payment o1 false", "detail o2 true", "list null"), only(taken, false));
    }

    @Test
    public void payReportsEachOrderOnceAndIgnoresOthers() throws Exception {
        // PayManager registers its receiver on the client that exists when it is first created.
        Field instance = PayManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        PayManager.instance().pay("o1", callback("o1"));
        PayManager.instance().pay("o2", callback("o2"));
        // Setting paid after pay still counts, since the server reads its paid set only when it
        // answers.
        server.setPaid("o2");
        client.registerAccountReceiver(new AbsAccountReceiver() {
            @Override
            public void receiveGetAccountData(ExAccountData bean) {
            }

            @Override
            public void receiveGetAuthData(ExAuthData bean) {
                events.add("pay done " + bean.queryBotName);
            }

            @Override
            public void receiveResponseAccountLogin(ExAccountData bean) {
            }

            @Override
            public void receiveResponseAuthService(ExAuthData bean) {
            }

            @Override
            public void receiveResponseAccountLogout(ExAccountData bean) {
            }
        });
        connect();

        PaymentSender sender = client.getPaymentSender();
        // o3 has no callback, so its answer must produce no event.
        sender.sendToGetPaymentInfo("o3");
        // o1 is answered twice. Its callback must run only once, and with failure, since o1 is
        // unpaid: code -1, message payment failed.
        sender.sendToGetPaymentInfo("o1");
        sender.sendToGetPaymentInfo("o2");
        sender.sendToGetPaymentInfo("o1");
        // Answers come in order: this one marks the end of the payment answers.
        client.getAccountSender().sendGetAuthData("end");

        // take matches pay events only. Because answers arrive in order, a third event of pay done
        // end shows that no second o1 report came before it.
        assertEquals(Arrays.asList("pay o1 fail -1 payment failed", "pay o2 success", "pay done end"),
                take("pay .*", 3));
    }

    /**
     * Tags each result with its order id, e.g. pay o1 fail -1 payment failed.
     */
    private PayResultCallback callback(final String orderId) {
        return new PayResultCallback() {
            @Override
            public void onSuccess() {
                events.add("pay " + orderId + " success");
            }

            @Override
            public void onFail(int code, String msg) {
                events.add("pay " + orderId + " fail " + code + " " + msg);
            }
        };
    }
}
