/*
 * One-method Binder interface for registering a callback. Stub attaches itself under a fixed
 * descriptor. Its onTransact answers interface queries with that descriptor and decodes
 * registerCallback transactions into a call on the subclass's registerCallback. Any other code
 * goes to the default Binder handling.
 */
package app.obtator;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface UnusedAppRestrictionsBackportService extends
        IInterface {
    /**
     * Implemented by the Stub subclass. The argument may be null when the sender passes no binder.
     */
    public void registerCallback(UnusedAppRestrictionsBackportCallback callback)
            throws RemoteException;

    abstract class Stub extends Binder implements
            UnusedAppRestrictionsBackportService {

        /**
         * Construct the stub and attach it to the interface.
         */
        public Stub() {
            // Attaching under the descriptor lets a caller in the same process get this object
            // back directly from queryLocalInterface instead of through a proxy.
            this.attachInterface(this,
                    "androidx.core.app.unusedapprestrictions.IUnusedAppRestrictionsBackportService");
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            // Every call transaction must carry the expected interface token.
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(
                        "androidx.core.app.unusedapprestrictions.IUnusedAppRestrictionsBackportService");
            }
            switch (code) {
                // INTERFACE_TRANSACTION falls outside the call range, so it skips the token check
                // and only reports the descriptor.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(
                            "androidx.core.app.unusedapprestrictions.IUnusedAppRestrictionsBackportService");
                    return true;
                }
                // Nothing is written to reply, and no exception status is recorded. An exception
                // thrown by registerCallback propagates out of onTransact.
                case TRANSACTION_registerCallback: {
                    app.obtator.UnusedAppRestrictionsBackportCallback _arg0;
                    // The binder read from the parcel goes through the callback's asInterface, so
                    // a local callback arrives as its own object and a remote one as a proxy.
                    _arg0 = app.obtator.UnusedAppRestrictionsBackportCallback.Stub.asInterface(
                            data.readStrongBinder());
                    this.registerCallback(_arg0);
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Transaction code of registerCallback.
         */
        static final int TRANSACTION_registerCallback = (
                IBinder.FIRST_CALL_TRANSACTION + 0);

        /**
         * The stub is itself the Binder, so it returns itself.
         */
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
