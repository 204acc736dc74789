/*
 * A hand-written Binder contract in the AIDL style, exposing a VIP-subscribed flag and a list of
 * subscription items across processes. On the service side, Stub dispatches incoming transaction
 * codes to the implementation's methods. On the client side, Proxy turns each call into a
 * transaction on the remote binder. asInterface picks the direct object in the same process and a
 * Proxy otherwise. Both ends must agree on the descriptor, the transaction codes and the parcel
 * layout: an interface token in the request, then an exception header followed by the value in the
 * reply.
 */
package com.valrezo.lib;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface IAPBridgelInterface extends IInterface {
    /**
     * Sent over the binder as an int, 1 for true and 0 for false.
     */
    boolean isUserSubscribedToVIP() throws RemoteException;

    /**
     * Sent as a typed list and rebuilt through IAPSubscriptionItem.CREATOR.
     */
    List<IAPSubscriptionItem> getVIPSubscriptions() throws RemoteException;

    abstract class Stub extends Binder implements IAPBridgelInterface {

        /**
         * Written as the interface token by the proxy and checked by enforceInterface in
         * onTransact. A caller using a different string is rejected.
         */
        private static final String DESCRIPTOR = "com.valrezo.lib.IAPBridgelInterface";

        public Stub() {
            // Registering this object under the descriptor lets queryLocalInterface return it to
            // callers in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        public static IAPBridgelInterface asInterface(IBinder binder) {

            // A null binder, for example before binding completes, yields null rather than a
            // proxy.
            if (binder == null) {
                return null;
            }
            // In the same process the real object is returned, so calls skip parceling entirely.
            IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof IAPBridgelInterface) {
                return (IAPBridgelInterface) iInterface;
            }
            return new Proxy(binder);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // The framework's standard descriptor query, answered with the descriptor string.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_isUserSubscribedToVIP:
                    // This throws if the request's interface token does not equal the descriptor.
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = this.isUserSubscribedToVIP();
                    // The proxy calls readException first, so this header must precede the result
                    // in every reply.
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                case TRANSACTION_getVIPSubscriptions:
                    data.enforceInterface(DESCRIPTOR);
                    List<IAPSubscriptionItem> subscriptionItems = this.getVIPSubscriptions();
                    reply.writeNoException();
                    reply.writeTypedList(subscriptionItems);
                    return true;
            }
            // Unknown codes fall through to the default Binder handling.
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements IAPBridgelInterface {

            private IBinder mRemote;

            Proxy(IBinder mRemote) {
                this.mRemote = mRemote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }


            @Override
            public boolean isUserSubscribedToVIP() throws RemoteException {
                // The parcels come from the framework pool. The finally block recycles them even
                // when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_isUserSubscribedToVIP, data, reply, 0);
                    reply.readException();
                    // Any non-zero int reads as true.
                    boolean result = 0 != reply.readInt();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public List<IAPSubscriptionItem> getVIPSubscriptions() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getVIPSubscriptions, data, reply, 0);
                    reply.readException();
                    // A list written as null is read back as null, so callers should expect a null
                    // list as well as an empty one.
                    return reply.createTypedArrayList(IAPSubscriptionItem.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
        }

        /**
         * The codes are offsets from FIRST_CALL_TRANSACTION. Reordering or renumbering them breaks
         * compatibility between client and service builds.
         */
        static final int TRANSACTION_isUserSubscribedToVIP = FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_getVIPSubscriptions = FIRST_CALL_TRANSACTION + 1;
    }
}
