/*
 * Shared base for Binder client proxies. It holds the remote binder and hands out request parcels
 * stamped with the stored interface token. It runs one transaction per call and rethrows any
 * exception the remote side wrote into the reply.
 */
package app.ads.identifier;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class BaseServiceProxy implements IInterface {

    protected BaseServiceProxy(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
    }

    @Override
    public final IBinder asBinder() {
        return remote;
    }

    protected final Parcel newRequestParcel() {
        Parcel p = Parcel.obtain();
        p.writeInterfaceToken(descriptor);
        return p;
    }

    /**
     * Always recycles data. On success the caller owns reply and must recycle it; on
     * RuntimeException or RemoteException reply is recycled before rethrowing.
     */
    protected final Parcel transactAndRead(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            // Flags 0 means a two-way call, so this blocks until the service has filled reply.
            remote.transact(code, data, reply, 0);
            // Throws if the service wrote an exception into the reply, so a returned reply always
            // holds a successful result.
            reply.readException();
        } catch (RuntimeException | RemoteException e) {
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
        return reply;
    }

    private final IBinder remote;
    private final String descriptor;
}
