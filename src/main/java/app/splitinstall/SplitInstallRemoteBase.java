/*
 * Client-side base for calls to the split install service. Subclasses get a Parcel from
 * obtainRequestParcel, which already carries the interface token, write their arguments into it,
 * and send it with transactAndRecycle.
 */
package app.splitinstall;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class SplitInstallRemoteBase implements IInterface {

    private final IBinder binder;
    private final String interfaceDescriptor;

    protected final Parcel obtainRequestParcel() {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(this.interfaceDescriptor);
        return parcel;
    }

    protected final void transactAndRecycle(int action, Parcel param) throws RemoteException {
        try {
            // Flag 1 is FLAG_ONEWAY, so no reply Parcel is needed and the call does not wait for
            // the service.
            this.binder.transact(action, param, null, 1);
        } finally {
            // The Parcel is recycled even if transact throws, so callers must not touch it after
            // this call.
            param.recycle();
        }
    }

    protected SplitInstallRemoteBase(IBinder iBinder, String interfaceDescriptor) {
        this.binder = iBinder;
        // The given descriptor is ignored; the split install service descriptor is always used.
        this.interfaceDescriptor = "com.google.android.play.core.splitinstall.protocol.ISplitInstallService";
    }

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }
}
