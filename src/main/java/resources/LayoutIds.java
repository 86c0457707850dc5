package resources;

/**
 * Holds the landing layout resource id
 */
public final class LayoutIds {

    public final static int layoutRes = R.layout.webkit_landing;
    public final static int remedy_activity_base_mvvm = R.layout.remedy_activity_base_mvvm;
    public final static int resources_dimensionResThreshold = R.integer.resources_dimensionResThreshold;
}
