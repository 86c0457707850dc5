/*
 * Client-side Binder proxy for the advertising-id service. Each call builds a request parcel that
 * already carries the interface token, sends it with a fixed transaction code (1 for the id, 2 for
 * the limit-tracking query), reads the answer and then recycles the reply.
 */
package app.ads.identifier;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class AdvertisingIdServiceProxy extends BaseServiceProxy
        implements AdvertisingIdService {

    AdvertisingIdServiceProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
    }

    @Override
    public final String getId() throws RemoteException {
        Parcel data = newRequestParcel();
        Parcel reply = transactAndRead(1, data);
        String advertisingId = reply.readString();
        reply.recycle();

        return advertisingId;
    }

    @Override
    public final boolean isLimitAdTrackingEnabled(boolean flag) throws RemoteException {
        Parcel data = newRequestParcel();
        ParcelUtils.writeBoolean(data, flag);
        Parcel reply = transactAndRead(2, data);
        // The value is read before the reply is recycled; the request parcel was already recycled
        // inside transactAndRead.
        boolean enabled = ParcelUtils.readBoolean(reply);
        reply.recycle();

        return enabled;
    }
}
