package app.clustering.resources;

import com.valdatec.R;

/**
 * The cluster icon's text view: the id that the library's IconGenerator looks up.
 */
public final class ViewIds {

    public static final int iconViewId = R.id.amu_text;

    private ViewIds() {
    }
}
