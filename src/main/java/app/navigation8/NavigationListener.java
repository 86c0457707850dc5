package app.navigation8;

import android.net.Uri;

import com.quanerex.android.mivitra.component.navigation.NavigationTypeEnum;

/**
 * The embedded browser hands navigation to the host through this callback.
 */
public interface NavigationListener {

    /**
     * Essential method for communication between embedded browser and host navigation.
     *
     * @param path PDD path ie: /app/dispatcher/home
     * @param navigationTypeEnum kind of transition to be done for navigating
     */
    void onNavigate(Uri path, NavigationTypeEnum navigationTypeEnum);
}
