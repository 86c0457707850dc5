/*
 * Binder callback interface that declares no methods beyond asBinder. Stub.asInterface turns a raw
 * IBinder into this type: it returns the local object when one is registered in this process under
 * the descriptor, and otherwise wraps the binder in a proxy that only hands it back.
 */
package app.obtator;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface UnusedAppRestrictionsBackportCallback extends
        IInterface {

    abstract class Stub extends Binder implements
            UnusedAppRestrictionsBackportCallback {

        /**
         * Cast an IBinder object into an
         * androidx.core.app.unusedapprestrictions.IUnusedAppRestrictionsBackportCallback interface,
         * generating a proxy if needed.
         */
        public static UnusedAppRestrictionsBackportCallback asInterface(IBinder obj) {
            // A null binder gives a null callback, which registerCallback on the service then
            // receives as is.
            if (obj == null) {
                return null;
            }
            // queryLocalInterface returns an object only when one was attached to this binder
            // under exactly this descriptor in the current process.
            final IInterface iin =
                    obj.queryLocalInterface(
                            "androidx.core.app.unusedapprestrictions.IUnusedAppRestrictionsBackportCallback");
            if (iin != null && iin instanceof UnusedAppRestrictionsBackportCallback) {
                return (UnusedAppRestrictionsBackportCallback) iin;
            }
            // The proxy has no transaction methods, so a remote callback can only be used for its
            // binder.
            return new app.obtator.UnusedAppRestrictionsBackportCallback.Stub.Proxy2(obj);
        }

        /**
         * Keeps the remote binder solely so that asBinder can return it.
         */
        private static class Proxy2  implements app.obtator.UnusedAppRestrictionsBackportCallback {
            private IBinder mRemote;

            Proxy2(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }
        }
    }
}
