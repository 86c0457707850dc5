/*
 * Turns a raw IBinder into an AdvertisingIdService. A null binder gives null, and an object in the
 * same process registered under the descriptor is returned directly. Any other binder is wrapped
 * in a proxy that sends transactions.
 */
package app.ads.identifier;

import android.os.IBinder;
import android.os.IInterface;

public abstract class AdvertisingIdServiceStub extends BaseBinderStub implements AdvertisingIdService {

    public static AdvertisingIdService asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface localInterface =
                binder.queryLocalInterface(
                        "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");

        if (localInterface instanceof AdvertisingIdService) {
            return (AdvertisingIdService) localInterface;
        }
        return new AdvertisingIdServiceProxy(binder);
    }
}
