/*
 * Defines the binder interface through which answers reach the client: clientService carries a
 * service type, a function type, a JSON string and a sync flag, and returns a string. Stub is the
 * receiving side. asInterface gives the object itself when it is found in the same process and
 * otherwise wraps the binder in Proxy. Proxy packs the four arguments into a Parcel and transacts,
 * and Stub.onTransact unpacks them and calls the implementation. Both sides must agree on the
 * descriptor, the transaction code and the order of fields.
 */
package com.baidu.iov.faceos.external;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IExternalClientService extends IInterface {
    public static abstract class Stub extends Binder implements IExternalClientService {
        /**
         * Proxy writes this as the interface token and onTransact checks it with enforceInterface,
         * so both sides must use the same string.
         */
        private static final String DESCRIPTOR = "com.baidu.iov.faceos.external.IExternalClientService";

        /**
         * This is the only call code; onTransact hands every other code to Binder.
         */
        static final int TRANSACTION_clientService = IBinder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface finds it when
            // caller and implementation share a process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IExternalClientService interface,
         * generating a proxy if needed.
         */
        public static IExternalClientService asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A local match is returned as is, so its calls never touch a Parcel;
            // BinderTransportTest overrides queryLocalInterface to force the Proxy path instead.
            if (((iin != null) && (iin instanceof IExternalClientService))) {
                return ((IExternalClientService) iin);
            }
            return new IExternalClientService.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // Answers the framework's query for which interface this binder implements.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_clientService: {
                    // Rejects a Parcel whose interface token is not DESCRIPTOR before any argument
                    // is read.
                    data.enforceInterface(DESCRIPTOR);
                    int serviceType = data.readInt();
                    int funcType = data.readInt();
                    String jsonData = data.readString();
                    // The boolean travels as an int, and any non-zero value reads as true, which
                    // matches the 1 or 0 that Proxy writes.
                    boolean sync = 0 != data.readInt();
                    String result = this.clientService(serviceType, funcType, jsonData, sync);
                    // The status goes in ahead of the result so that Proxy's readException finds
                    // it first.
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
            }
            // Codes this switch does not know fall back to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IExternalClientService {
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
            public String clientService(int serviceType, int funcType, String data, boolean sync)
                    throws RemoteException {
                // Both parcels come from the pool, and the finally block returns them even when
                // transact throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    // The order written here is token, two ints, string, then flag, and it must
                    // match the reads in onTransact.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(serviceType);
                    _data.writeInt(funcType);
                    _data.writeString(data);
                    _data.writeInt((sync ? 1 : 0));
                    // Flags 0 makes this a two-way call, so the thread waits until the other side
                    // has written the reply.
                    mRemote.transact(Stub.TRANSACTION_clientService, _data, _reply, 0);
                    // Rethrows any exception the remote side recorded, before the result is read.
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }

    public String clientService(int serviceType, int funcType, String data, boolean sync)
            throws RemoteException;
}
