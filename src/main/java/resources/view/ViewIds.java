package resources.view;

/**
 * Holds an R.id value.
 */
public final class ViewIds {

    /**
     * Mirrors R.id.view, so references here track that id.
     */
    public static final int view = R.id.view;

}
