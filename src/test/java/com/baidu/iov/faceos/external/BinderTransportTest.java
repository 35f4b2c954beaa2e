/*
 * Round-trips every call of both binder interfaces through Parcel marshalling, checking that each
 * argument and return value survives. received gathers the arguments of all calls in arrival
 * order, so one list comparison covers a whole test.
 */
package com.baidu.iov.faceos.external;

import static org.junit.Assert.assertEquals;

import android.os.IInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stubs whose queryLocalInterface gives null, as a binder from another process does, so that
 * asInterface gives the Proxy and each call goes through a Parcel to onTransact.
 */
@RunWith(RobolectricTestRunner.class)
public class BinderTransportTest {

    /**
     * Both stubs share this list, and each call appends its arguments in parameter order.
     */
    private final List<Object> received = new ArrayList<>();

    private final IExternalClientService.Stub client = new IExternalClientService.Stub() {
        @Override
        public IInterface queryLocalInterface(String descriptor) {
            return null;
        }

        @Override
        public String clientService(int serviceType, int funcType, String data, boolean sync) {
            // Arrays.asList boxes the ints and the boolean, so the expected lists compare as
            // Integer and Boolean values.
            received.addAll(Arrays.asList(serviceType, funcType, data, sync));
            return "client reply";
        }
    };

    private final IExternalService.Stub server = new IExternalService.Stub() {
        @Override
        public IInterface queryLocalInterface(String descriptor) {
            return null;
        }

        @Override
        public String service(String pkg, int serviceType, int funcType, String json, boolean sync) {
            received.addAll(Arrays.asList(pkg, serviceType, funcType, json, sync));
            return "server reply";
        }

        @Override
        public void registerClientService(String pkg, List serviceTypes, IExternalClientService service) {
            // service here is a Proxy, because queryLocalInterface gives null, so asBinder yields
            // the binder read from the Parcel; the test expects that to be client itself.
            received.addAll(Arrays.asList(pkg, serviceTypes, service.asBinder()));
        }

        @Override
        public void unregisterClientService(IExternalClientService service) {
            received.add(service.asBinder());
        }
    };

    @Test
    public void serverCallsArriveThroughTheProxy() throws Exception {
        IExternalService proxy = IExternalService.Stub.asInterface(server);
        // The JSON string and the true flag must be read back unchanged on the other side.
        assertEquals("server reply", proxy.service("pkg", 11000, 11002, "{\"a\":1}", true));
        // A list of Integers and a binder both travel through the Parcel, and the expected list
        // shows them equal on arrival.
        proxy.registerClientService("pkg", Arrays.asList(11000, 12000), client);
        proxy.unregisterClientService(client);
        assertEquals(Arrays.asList("pkg", 11000, 11002, "{\"a\":1}", true,
                "pkg", Arrays.asList(11000, 12000), client, client), received);
    }

    @Test
    public void clientCallsArriveThroughTheProxy() throws Exception {
        IExternalClientService proxy = IExternalClientService.Stub.asInterface(client);
        // false exercises the other side of the flag: it is written as 0 and reads back as false.
        assertEquals("client reply", proxy.clientService(12000, 12001, "order", false));
        assertEquals(Arrays.asList(12000, 12001, "order", false), received);
    }
}
