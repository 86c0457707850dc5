/*
 * Holds five integer constants: one style taken from the generated resource class, and four layout
 * ids that the static initializer sets once to fixed values.
 */
package app.maps;

import com.valdatec.R;

public final class MapLayoutResourceIds {
    public static final int clusterTextStyle = R.style.MapsClusterText;
    public static final int firstLayoutResId;
    public static final int fourthLayoutResId;
    public static final int secondLayoutResId;
    public static final int thirdLayoutResId;

    static {
        firstLayoutResId = 2131952082;
        secondLayoutResId = 2131952689;
        thirdLayoutResId = 2131952690;
        fourthLayoutResId = 2131952691;
    }
}
