/*
 * Defines a one-call Binder interface with its stub and proxy written out by hand in the AIDL
 * pattern. A service subclasses Stub and implements keepAlive. A client passes the IBinder it
 * received to Stub.asInterface. That returns the stub object itself when the binder lives in the
 * same process, and a Proxy otherwise. A proxy call writes the descriptor token, sends
 * FIRST_CALL_TRANSACTION and blocks. On the other side onTransact checks the token, runs keepAlive
 * and writes an empty reply. The proxy reads that reply back and rethrows any exception recorded
 * in it.
 */
package com.keepalive.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 本地服务与远程服务（:remote 进程）互相保活的接口，按 AIDL 生成代码的样子手写。
 */
public interface IKeepAlive extends IInterface {
    void keepAlive() throws RemoteException;

    abstract class Stub extends Binder implements IKeepAlive {
        /**
         * Both sides must use the same string. The proxy writes it as the interface token,
         * onTransact enforces it, and attachInterface registers it for queryLocalInterface.
         */
        private static final String DESCRIPTOR = "com.keepalive.aidl.IKeepAlive";
        static final int TRANSACTION_keepAlive = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            // Attaching this object under the descriptor makes queryLocalInterface on this binder
            // return it, so asInterface skips the proxy within one process.
            attachInterface(this, DESCRIPTOR);
        }

        /** 同进程拿到 Stub 本身，跨进程拿到代理 */
        public static IKeepAlive asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // This is non-null only for a binder in this process that attached this descriptor. A
            // binder from another process yields null and falls through to a Proxy.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IKeepAlive) {
                return (IKeepAlive) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_keepAlive) {
                // Throws SecurityException when the caller's token differs from the descriptor,
                // before keepAlive is run.
                data.enforceInterface(DESCRIPTOR);
                keepAlive();
                reply.writeNoException();
                return true;
            }
            // Any other code, including the framework's own interface queries, gets Binder's
            // default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IKeepAlive {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void keepAlive() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make this a two-way call that blocks until the remote onTransact has
                    // returned.
                    remote.transact(TRANSACTION_keepAlive, data, reply, 0);
                    reply.readException();
                } finally {
                    // Both parcels come from Parcel.obtain's pool and are recycled in finally,
                    // even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
