/*
 * Binder stub for the split install service callback, registered under the fixed
 * ISplitInstallServiceCallback descriptor. onTransact checks each incoming transaction and then
 * hands it to dispatchTransaction, which subclasses provide.
 */
package app.splitinstall;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class SplitInstallCallbackStub extends Binder implements IInterface {

    protected SplitInstallCallbackStub(String descriptor) {
        this.attachInterface(this, "com.google.android.play.core.splitinstall.protocol.ISplitInstallServiceCallback");
    }

    @Override
    public final boolean onTransact(int type, Parcel data, Parcel reply, int flags) throws RemoteException {
        // 16777215 is Binder's LAST_CALL_TRANSACTION. Codes above it go to Binder first, and only
        // those it does not handle reach dispatch.
        if (type > 16777215) {
            if (super.onTransact(type, data, reply, flags)) {
                return true;
            }
        } else {
            // Application codes must carry this interface token; enforceInterface throws on a
            // mismatch before any dispatch.
            data.enforceInterface(this.getInterfaceDescriptor());
        }
        return this.dispatchTransaction(type, data, reply, flags);
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    // Subclasses handle the transaction codes.
    protected boolean dispatchTransaction(int type, Parcel data, Parcel reply, int flags) throws RemoteException {
        throw null;
    }
}
