package webview.navigation2;

import android.net.Uri;

import com.quanerex.android.mivitra.component.navigation.NavigationTypeEnum;

/**
 * Implementations report their navigation type and handle URI navigation.
 */
public interface NavigationListener {
    NavigationTypeEnum getNavigationType();

    void navigate(Uri uri, boolean flag);
}
