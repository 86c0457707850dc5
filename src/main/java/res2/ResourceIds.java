package res2;

/**
 * Facade for R resource ids.
 */
public final class ResourceIds {

    /**
     * Each constant mirrors one R menu id: the URL-proxy rules menu, then the flag search menu.
     */
    public static final int resIdFirst = R.menu.url_proxy_rules_menu;
    public static final int searchMenu = R.menu.search_feature_flag_menu;
}
