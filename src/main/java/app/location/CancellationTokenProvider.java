/*
 * Holds one CancellationTokenSource at a time: reset cancels the current source and makes a new
 * one through overridable createClient; release only cancels; getToken is null before the first
 * reset.
 */
package app.location;

import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.CancellationToken;

public class CancellationTokenProvider {

    private CancellationTokenSource client;

    public void release() {
        if (client == null) {
            return;
        }

        client.cancel();
    }

    public void reset() {
        release();
        client = createClient();
    }

    protected CancellationTokenSource createClient() {
        return new CancellationTokenSource();
    }

    public CancellationToken getToken() {
        return client == null ? null : client.getToken();
    }
}
