/*
 * Checks FaceOSClient's connection life cycle and send path against ClientTestBase's recording
 * server and listener. The cases are the events a bind produces, a bind or registration that
 * fails, requests made before any bind, a send that throws, an answer with no receiver, and
 * unbinding or destroying the shared instance. Each test runs the main looper by hand, since a
 * bind only completes when it is idled, and reads events in the order they were queued.
 */
package com.baidu.iov.faceos.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

public class FaceOSClientTest extends ClientTestBase {

    @Test
    public void bindRegistersPackageAndSenderKeys() throws Exception {
        client.bindAccountService();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("bind success", next());
        // The registered service types are 11000 and 12000, the keys of the account and payment
        // senders, shown sorted by the server override.
        assertEquals("register " + app.getPackageName() + " [11000, 12000]", next());
        assertEquals("connected", next());
        assertTrue(client.isServiceBinded());
    }

    @Test
    public void unbindableServiceReportsBindFailure() throws Exception {
        // Robolectric's bindService returns false for an unbindable action, so the client reports
        // bind failure and no connection follows.
        shadowOf(app).declareActionUnbindable(ExternalServices.ACTION_SERVICE);
        client.bindAccountService();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("bind failure", next());
        assertFalse(client.isServiceBinded());
    }

    @Test
    public void failedRegistrationReportsAndUnbinds() throws Exception {
        // The server throws on register, so bind success is followed by register failure, and the
        // client is expected to unbind on its own, leaving one unbound connection.
        failRegister = true;
        client.bindAccountService();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("bind success", next());
        assertEquals("register failure", next());
        assertFalse(client.isServiceBinded());
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }

    @Test
    public void requestsBeforeConnectionAreQueuedAndSentInOrder() throws Exception {
        // No bind call comes first: the test expects service() to bring up the connection itself
        // and send both requests in call order once idle() delivers it, each with sync true.
        client.service(11000, 11002, "first");
        client.service(12000, 12003, "second");
        shadowOf(Looper.getMainLooper()).idle();
        // take skips the bind, register and connected events. Each request is followed by its own
        // sent event before the next request reaches the server.
        assertEquals(Arrays.asList("service " + app.getPackageName() + " 11000-11002 first true", "sent 11002",
                "service " + app.getPackageName() + " 12000-12003 second true", "sent 12003"),
                take("(service|sent) .*", 4));
    }

    @Test
    public void remoteExceptionOnSendReportsSendFailure() throws Exception {
        connect();
        // The flag is set after connect, so only the service call fails and not the registration.
        failService = true;
        client.service(12000, 12002, "o1");
        assertEquals("send failure 12000-12002 o1", next());
    }

    @Test
    public void answerWithoutReceiverIsDropped() throws Exception {
        client.registerServiceReceiver(11000, new AbsServiceReceiver() {
            @Override
            protected String receive(int funcType, String result, boolean sync) {
                events.add("account answer");
                return "";
            }
        });
        // Registering and then unregistering 11000 leaves no account receiver, so the answer the
        // server pushes for 11002 reaches nobody.
        client.unregisterServiceReceiver(11000);
        client.registerServiceReceiver(12000, new AbsServiceReceiver() {
            @Override
            protected String receive(int funcType, String result, boolean sync) {
                events.add("payment answer " + funcType);
                return "";
            }
        });
        connect();
        client.service(11000, 11002, "name");
        client.service(12000, 12002, "o1");
        assertEquals("service " + app.getPackageName() + " 11000-11002 name true", next());
        assertEquals("sent 11002", next());
        assertEquals("service " + app.getPackageName() + " 12000-12002 o1 true", next());
        assertEquals("sent 12002", next());
        assertEquals("payment answer 12002", next());
        // No further event arrives within 100 ms, which shows the 11002 answer was dropped without
        // a trace.
        assertNull(events.poll(100, TimeUnit.MILLISECONDS));
    }

    @Test
    public void unbindUnregistersAndDestroyGivesFreshInstance() throws Exception {
        connect();
        // Unbinding tells the server first and the listener second, and the test checks them in
        // that order.
        client.unbindAccountService();
        assertEquals("unregister", next());
        assertEquals("unbound", next());
        assertFalse(client.isServiceBinded());
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());

        FaceOSClient.destroyInstance();
        // destroyInstance drops the shared client, so instance() builds a new one.
        assertNotSame(client, FaceOSClient.instance());
    }

    @Test
    public void destroyWhileBindPendingUnbinds() throws Exception {
        client.bindAccountService();
        FaceOSClient.destroyInstance();
        // Android then delivers no connection, but Robolectric would; so the main looper stays idle.
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }

    @Test
    public void recheckPostedBeforeDestroyDoesNotRun() throws Exception {
        connect();
        FaceOSClient.destroyInstance();
        assertEquals("unregister", next());
        assertEquals("unbound", next());
        // The default handler is saved so the finally block can restore it for later tests.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Any uncaught exception becomes a crash event, so the poll below catches it like any
        // other event.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> events.add("crash " + e));
        try {
            // Advances the main looper clock by five seconds, so any task posted with a delay up
            // to that runs now; after destroy, none of them may add an event.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
            assertNull(events.poll(500, TimeUnit.MILLISECONDS));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
    }
}
