package resources;

/**
 * Holds the landing layout resource id
 */
public final class LayoutIds {

    public final static int layoutRes = R.layout.webkit_landing;
}
