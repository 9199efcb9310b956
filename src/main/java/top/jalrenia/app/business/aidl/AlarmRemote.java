/*
 * Defines a two-method remote interface for scheduling and cancelling an alarm across a binder,
 * with a stub that unpacks incoming calls and a proxy that packs outgoing ones. A caller passes an
 * IBinder to asInterface, which hands back the local stub when the binder belongs to this process
 * and otherwise wraps it in a proxy. The proxy writes the interface token and arguments into a
 * Parcel and transacts with a code. The stub's onTransact checks the token, reads the arguments in
 * the same order and calls the matching abstract method. Both sides must use the same descriptor
 * and the same transaction codes.
 */
package top.jalrenia.app.business.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface AlarmRemote extends IInterface {
    /**
     * Called on the stub's implementation when a TRANSACTION_scheduleAlarm call arrives; the long
     * crosses the binder unchanged.
     */
    void scheduleAlarm(long updated);

    void cancelAlarm();

    abstract class AlarmRemoteStub extends Binder implements AlarmRemote {
        /**
         * The descriptor is both the interface token written into every parcel and the key that
         * queryLocalInterface looks up, so proxy and stub must agree on it or enforceInterface
         * rejects the call.
         */
        private static final String DESCRIPTOR = "top.jalrenia.app.business.aidl.IAlarmServiceInterface";

        public AlarmRemoteStub() {
            // Registering this object under the descriptor is what lets queryLocalInterface find
            // it in the same process, so asInterface can skip the proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns the local implementation behind the binder, or a proxy that forwards calls to it.
         * @param binder IBinder
         * @return AlarmRemote implementation or proxy
         */
        public static AlarmRemote asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
            // A non-null result of the right type means the implementation is local, so calls go
            // straight to it without parceling.
            if (iin != null && iin instanceof AlarmRemote) {
                return (AlarmRemote) iin;
            }
            return new AlarmRemoteProxy(binder);
        }

        /**
         * These codes are the contract between proxy and stub; renumbering them on one side alone
         * would route calls to the wrong method.
         */
        static final int TRANSACTION_scheduleAlarm = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_cancelAlarm = IBinder.FIRST_CALL_TRANSACTION + 1;

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's descriptor query without checking a token.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_scheduleAlarm:
                    data.enforceInterface(DESCRIPTOR);
                    // The long is read after the token, in the same order the proxy wrote them.
                    long l = data.readLong();
                    this.scheduleAlarm(l);
                    // Marks the reply as successful so the proxy's readException returns normally.
                    reply.writeNoException();
                    return true;
                case TRANSACTION_cancelAlarm:
                    data.enforceInterface(DESCRIPTOR);
                    this.cancelAlarm();
                    reply.writeNoException();
                    return true;
            }
            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class AlarmRemoteProxy implements AlarmRemote {
            private IBinder remote;

            AlarmRemoteProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void scheduleAlarm(long updated) {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken(DESCRIPTOR);
                        data.writeLong(updated);
                        // Flag 0 makes the call wait for the reply, so the reply parcel is filled
                        // before readException runs.
                        remote.transact(TRANSACTION_scheduleAlarm, data, reply, 0);
                        reply.readException();
                    } finally {
                        // Parcels come from a shared pool and are handed back here even when
                        // transact throws.
                        reply.recycle();
                        data.recycle();
                    }
                } catch (RemoteException e) {
                    // RemoteException is checked, but the interface methods don't declare it.
                    // rethrow passes it on unchanged, and the throw keyword here only satisfies
                    // the compiler, since rethrow never returns.
                    throw rethrow(e);
                }
            }

            @Override
            public void cancelAlarm() {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken(DESCRIPTOR);
                        remote.transact(TRANSACTION_cancelAlarm, data, reply, 0);
                        reply.readException();
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                } catch (RemoteException e) {
                    throw rethrow(e);
                }
            }

            // Rethrows a checked exception without declaring it
            @SuppressWarnings("unchecked")
            private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                // T is inferred at the call site as an unchecked type, so the cast is erased and
                // the original checked exception leaves as it is.
                throw (T) thrown;
            }
        }
    }
}
