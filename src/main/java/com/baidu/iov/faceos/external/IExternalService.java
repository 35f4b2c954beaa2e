/*
 * Binder interface through which a client calls the external service and registers itself for
 * callbacks, written in the usual AIDL Stub and Proxy shape. The service side extends Stub and
 * implements the three methods, and a client turns the IBinder it receives into an
 * IExternalService with asInterface. Proxy writes each call's arguments into a Parcel under a
 * transaction code. Stub.onTransact reads them back in the same order and calls the real
 * implementation, so the two sides must change together. service is a two-way call returning a
 * string, while register and unregister are one-way calls with no reply.
 */
package com.baidu.iov.faceos.external;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface IExternalService extends IInterface {
    public static abstract class Stub extends Binder implements IExternalService {
        /**
         * Written as an interface token with every call and checked by enforceInterface on
         * receipt, so a parcel meant for another interface is rejected.
         */
        private static final String DESCRIPTOR = "com.baidu.iov.faceos.external.IExternalService";

        /**
         * Codes are positional offsets from FIRST_CALL_TRANSACTION, and both ends must agree on
         * these numbers.
         */
        static final int TRANSACTION_service = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_registerClientService = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_unregisterClientService = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in the same
            // process returns it directly.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IExternalService interface,
         * generating a proxy if needed.
         */
        public static IExternalService asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // Same-process callers get the Stub itself and skip parceling, while other processes
            // get a Proxy around the remote binder.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IExternalService))) {
                return ((IExternalService) iin);
            }
            return new IExternalService.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                // Answers the framework's query for the interface descriptor.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_service: {
                    data.enforceInterface(DESCRIPTOR);
                    String packageName = data.readString();
                    int serviceType = data.readInt();
                    int functionType = data.readInt();
                    String jsonData = data.readString();
                    // The boolean travels as an int, and any nonzero value means true, matching
                    // the 1 or 0 that Proxy writes.
                    boolean sync = 0 != data.readInt();
                    String jsonResult = this.service(packageName, serviceType, functionType, jsonData, sync);
                    // The no-exception marker must come before the result because Proxy calls
                    // readException before readString.
                    reply.writeNoException();
                    reply.writeString(jsonResult);
                    return true;
                }
                case TRANSACTION_registerClientService: {
                    data.enforceInterface(DESCRIPTOR);
                    String packageName = data.readString();
                    ClassLoader cl = this.getClass().getClassLoader();
                    // Element classes are resolved with this Stub's class loader, and the list is
                    // raw, so element types are unchecked.
                    List serviceTypes = data.readArrayList(cl);
                    // The callback binder is wrapped back into an IExternalClientService so the
                    // implementation can call into the client.
                    IExternalClientService clientService = IExternalClientService.Stub.asInterface(data.readStrongBinder());
                    this.registerClientService(packageName, serviceTypes, clientService);
                    // No reply is written because the proxy sends this call one-way.
                    return true;
                }
                case TRANSACTION_unregisterClientService: {
                    data.enforceInterface(DESCRIPTOR);
                    IExternalClientService clientService = IExternalClientService.Stub.asInterface(data.readStrongBinder());
                    this.unregisterClientService(clientService);
                    return true;
                }
            }
            // Unknown codes fall back to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IExternalService {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public String service(String packageName, int serviceType, int funcType, String json, boolean sync)
                    throws RemoteException {
                // Both parcels come from the pool and are recycled in finally, even when transact
                // throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    _data.writeInt(serviceType);
                    _data.writeInt(funcType);
                    _data.writeString(json);
                    _data.writeInt((sync ? 1 : 0));
                    mRemote.transact(Stub.TRANSACTION_service, _data, _reply, 0);
                    // Rethrows any exception the remote implementation reported before the result
                    // is read.
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void registerClientService(String packageName, List serviceTypes, IExternalClientService service)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    _data.writeList(serviceTypes);
                    // A null service is sent as a null binder, which asInterface on the Stub side
                    // turns back into null.
                    _data.writeStrongBinder((((service != null)) ? (service.asBinder()) : (null)));
                    // FLAG_ONEWAY returns without waiting for the remote side, so no reply parcel
                    // is needed and failures inside the implementation do not reach the caller.
                    mRemote.transact(Stub.TRANSACTION_registerClientService, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void unregisterClientService(IExternalClientService service)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder((((service != null)) ? (service.asBinder()) : (null)));
                    mRemote.transact(Stub.TRANSACTION_unregisterClientService, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }

    /**
     * Blocking call in which the serviceType and functionType pair selects the handler, and the
     * returned string comes back through the reply parcel.
     */
    public String service(String packageName, int serviceType, int functionType, String json, boolean sync)
            throws RemoteException;

    public void registerClientService(String packageName, List serviceTypes, IExternalClientService service)
            throws RemoteException;

    public void unregisterClientService(IExternalClientService service) throws RemoteException;
}
