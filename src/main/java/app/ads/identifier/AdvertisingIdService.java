package app.ads.identifier;

import android.os.IInterface;
import android.os.RemoteException;

/*
 * A private service interface of google play services
 */
public interface AdvertisingIdService extends IInterface {
    /**
     * Both calls cross a binder and may throw RemoteException.
     */
    String getId() throws RemoteException;
    boolean isLimitAdTrackingEnabled(boolean flag) throws RemoteException;
}
