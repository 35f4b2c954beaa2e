/*
 * Runs the client library end to end as an app would, under Robolectric. The bind intent is
 * answered by a StandInFaceOSService. FaceOSClient is given the application context, debug output,
 * a state listener that prints connection and send events, and an account receiver, while
 * PayManager is asked to report order-1. After bindAccountService the main looper is idled so the
 * connection can be delivered, and then an account query, a login request and a payment query are
 * sent. A latch of three waits for the two account answers and the pay result before unbinding.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.baidu.iov.faceos.StandInFaceOSService;
import com.baidu.iov.faceos.client.ExternalServices;
import com.baidu.iov.faceos.client.FaceOSClient;
import com.baidu.iov.faceos.client.FaceOSClientStateListener;
import com.baidu.iov.faceos.client.account.AbsAccountReceiver;
import com.baidu.iov.faceos.client.account.ExAccountData;
import com.baidu.iov.faceos.client.account.ExAuthData;
import com.baidu.iov.faceos.client.callback.PayResultCallback;
import com.baidu.iov.faceos.client.payment.PayManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The library used as an app uses it, against the server stand-in in stubs/:
 * mvn -B test -Dtest=ClientExample
 */
@RunWith(RobolectricTestRunner.class)
public class ClientExample {

    @Test
    public void run() throws Exception {
        // The host's part: the server app answers the bind intent.
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric hands the given binder to a bindService call whose intent matches this one,
        // so the action and package must be the ones the client binds with; the component name is
        // only what the connection callback is told.
        Intent intent = new Intent(ExternalServices.ACTION_SERVICE).setPackage(ExternalServices.SERVICE_PACKAGE);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(ExternalServices.SERVICE_PACKAGE, "FaceOS"), new StandInFaceOSService());

        // Three answers are expected: the account data, the login answer and one pay result. The
        // pay result counts whether it is success or failure, since each callback below counts
        // down exactly once.
        CountDownLatch answers = new CountDownLatch(3);
        FaceOSClient client = FaceOSClient.instance();
        client.setAppContext(app);
        client.setDebug(true);
        client.setStateListener(new FaceOSClientStateListener() {
            @Override
            public void onBindServiceSuccess() {
                System.out.println("bind service success");
            }

            @Override
            public void onServiceConnected() {
                System.out.println("service connected");
            }

            @Override
            public void onSendSuccess(int serviceType, int funcType, String data) {
                System.out.println("sent " + serviceType + "-" + funcType + ": " + data);
            }

            @Override
            public void onUnbindService() {
                System.out.println("service unbound");
            }
        });
        // The receiver is registered before anything is sent so the two account answers have
        // somewhere to go; FaceOSClientTest shows that an answer with no receiver is dropped.
        client.registerAccountReceiver(new AbsAccountReceiver() {
            @Override
            public void receiveGetAccountData(ExAccountData bean) {
                System.out.println("account data: " + bean + ", login " + bean.isLogin());
                answers.countDown();
            }

            // No auth data or auth service is requested here, so these callbacks stay empty.
            @Override
            public void receiveGetAuthData(ExAuthData bean) {
            }

            @Override
            public void receiveResponseAccountLogin(ExAccountData bean) {
                System.out.println("login answer: " + bean + ", login " + bean.isLogin());
                answers.countDown();
            }

            @Override
            public void receiveResponseAuthService(ExAuthData bean) {
            }

            @Override
            public void receiveResponseAccountLogout(ExAccountData bean) {
            }
        });
        // The callback fires when a payment answer for order-1 comes back, which is the one asked
        // for by sendToGetPaymentInfo below. Nothing marks order-1 as paid, so by PaymentTest's
        // case this prints onFail(-1, payment failed).
        PayManager.instance().pay("order-1", new PayResultCallback() {
            @Override
            public void onSuccess() {
                System.out.println("pay result: success");
                answers.countDown();
            }

            @Override
            public void onFail(int code, String msg) {
                System.out.println("pay result: onFail(" + code + ", " + msg + ")");
                answers.countDown();
            }
        });

        client.bindAccountService();
        // The bind only completes when the main looper runs the queued connection, so the looper
        // is idled right after bindAccountService and before the sends.
        shadowOf(Looper.getMainLooper()).idle();

        ExAccountData request = new ExAccountData();
        // With user info the server also fills in the display name of the account answer.
        request.setWithUserInfo(true);
        client.getAccountSender().sendGetAccountData(request);
        client.getAccountSender().sendRequestAccountLogin(true);
        client.getPaymentSender().sendToGetPaymentInfo("order-1");

        // Fails after five seconds if fewer than three answers have arrived, and the unbind below
        // is then skipped.
        if (!answers.await(5, TimeUnit.SECONDS)) {
            throw new AssertionError("answers missing");
        }
        // Unbinding comes last so the connection stays up while the answers are delivered.
        client.unbindAccountService();
    }
}
