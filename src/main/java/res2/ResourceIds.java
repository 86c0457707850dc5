package res2;

/**
 * Facade for R resource ids.
 */
public final class ResourceIds {

    /**
     * Each constant mirrors one R string id.
     */
    public static final int resIdFirst = R.string.android_auto;
   public static final int resIdSecond = R.string.calculating;
}
