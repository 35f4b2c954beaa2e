/*
 * Gives each client test a fresh FaceOSClient, bound through Robolectric to a server subclass that
 * records every register, unregister and service call. A state listener records connection and
 * send events into the same queue, all as strings in arrival order. The flags failRegister and
 * failService make the server throw RemoteException instead. setUpClient wires the intent, context
 * and listener before each test, and destroyClient drops the shared instance afterwards. Tests
 * read the queue with next, which waits up to five seconds, or with take, which skips events that
 * do not match; only splits taken events into sends and everything else.
 */
package com.baidu.iov.faceos.client;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.RemoteException;

import com.baidu.iov.faceos.StandInFaceOSService;
import com.baidu.iov.faceos.external.IExternalClientService;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A fresh FaceOSClient per test, bound to the server stand-in as the host would. What the server is
 * sent, the state listener hears and the tests' receivers get is queued in order in events.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ClientTestBase {

    /**
     * The blocking queue lets next wait for events that have not arrived yet, and any thread may
     * add to it.
     */
    protected final BlockingQueue<String> events = new LinkedBlockingQueue<>();
    /**
     * These are volatile so a flag set by the test is seen by server calls on whatever thread they
     * run.
     */
    protected volatile boolean failRegister;
    protected volatile boolean failService;
    protected Application app;
    protected FaceOSClient client;

    protected final StandInFaceOSService server = new StandInFaceOSService() {
        @Override
        public synchronized void registerClientService(String pkg, List types, IExternalClientService c)
                throws RemoteException {
            // The throw comes before recording, so a failed registration leaves no register event,
            // only the listener's register failure.
            if (failRegister) {
                throw new RemoteException("register");
            }
            // The types are copied into a TreeSet so the event has one fixed order, e.g. [11000,
            // 12000], whatever order the client lists them in.
            events.add("register " + pkg + " " + new TreeSet<Object>(types));
            // The superclass keeps the client so that later service calls can push answers to it.
            super.registerClientService(pkg, types, c);
        }

        @Override
        public synchronized void unregisterClientService(IExternalClientService c) throws RemoteException {
            events.add("unregister");
            super.unregisterClientService(c);
        }

        @Override
        public synchronized String service(String pkg, int serviceType, int funcType, String json, boolean sync)
                throws RemoteException {
            // A failing call throws before it is recorded, so the test sees only the listener's
            // send failure.
            if (failService) {
                throw new RemoteException("service");
            }
            // Gives events such as service <package> 11000-11002 first true; the final field is
            // the sync flag.
            events.add("service " + pkg + " " + serviceType + "-" + funcType + " " + json + " " + sync);
            return super.service(pkg, serviceType, funcType, json, sync);
        }
    };

    @Before
    public void setUpClient() {
        app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(ExternalServices.ACTION_SERVICE).setPackage(ExternalServices.SERVICE_PACKAGE);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(ExternalServices.SERVICE_PACKAGE, "FaceOS"), server);
        // destroyClient ran destroyInstance after the previous test, so this is a new client with
        // no listener or receivers carried over.
        client = FaceOSClient.instance();
        client.setAppContext(app);
        client.setStateListener(new FaceOSClientStateListener() {
            @Override
            public void onServiceConnected() {
                events.add("connected");
            }

            @Override
            public void onBindServiceFailure() {
                events.add("bind failure");
            }

            @Override
            public void onBindServiceSuccess() {
                events.add("bind success");
            }

            @Override
            public void onRegisterClientServiceFailure() {
                events.add("register failure");
            }

            @Override
            public void onUnbindService() {
                events.add("unbound");
            }

            @Override
            public void onSendSuccess(int serviceType, int funcType, String data) {
                // Only the function type is recorded, e.g. sent 11002; only() tells these events
                // apart by the sent prefix.
                events.add("sent " + funcType);
            }

            @Override
            public void onSendFailure(int serviceType, int funcType, String data) {
                // Failures keep both types and the data, e.g. send failure 12000-12002 o1.
                events.add("send failure " + serviceType + "-" + funcType + " " + data);
            }
        });
    }

    @After
    public void destroyClient() {
        // Dropping the instance also unbinds a bound or pending client, as
        // destroyWhileBindPendingUnbinds checks.
        FaceOSClient.destroyInstance();
    }

    /**
     * Binds, idles the main looper so Robolectric delivers the connection, then consumes the three
     * events that follow, which FaceOSClientTest expects to be bind success, register and
     * connected. Tests that call this read only what comes after.
     */
    protected void connect() throws InterruptedException {
        client.bindAccountService();
        shadowOf(Looper.getMainLooper()).idle();
        next();
        next();
        next();
    }

    /**
     * The next n events that match regex, in order; the others in between are passed over.
     */
    protected List<String> take(String regex, int n) throws InterruptedException {
        List<String> taken = new ArrayList<>();
        // Loops until n events match; if fewer ever come, next fails the test after five seconds
        // rather than hanging.
        while (taken.size() < n) {
            String event = next();
            if (event.matches(regex)) {
                taken.add(event);
            }
        }
        return taken;
    }

    protected static List<String> only(List<String> events, boolean sent) {
        List<String> kept = new ArrayList<>(events);
        // With sent true only sent events are kept, and with false only the others, each in its
        // original order. For example, [sent 12001, payment o1 false] gives [sent 12001] or
        // [payment o1 false].
        kept.removeIf(event -> event.startsWith("sent ") != sent);
        return kept;
    }

    protected String next() throws InterruptedException {
        // poll gives null after five seconds, and assertNotNull turns that into a "no event"
        // failure.
        String event = events.poll(5, TimeUnit.SECONDS);
        assertNotNull("no event", event);
        return event;
    }
}
