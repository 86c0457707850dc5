package com.quanerex.android.mivitra.component.navigation;

/**
 * Different kinds of navigation the mivitra component can take when it tries to load an url.
 */
public enum NavigationTypeEnum {
    /**
     * Ordinals follow declaration order, so add new kinds at the end to keep existing values
     * stable.
     */
    RESERVED_SCHEME, BROWSER, SAME_APP, SAFE, IN_APP_BROWSER, WEB_VIEW_DEEPLINK, UNKNOWN;
}
