/*
 * Republishes the RoundedRelativeLayout styleable array and its radius attribute index from
 * com.valdatec.R.
 */
package roundedstyles;

import com.valdatec.R;

/**
 * Attributes of RoundedRelativeLayout.
 */
public final class RoundedStyleable {
    public static final int[] RoundedRelativeLayout = R.styleable.RoundedRelativeLayout;
    public static final int RoundedRelativeLayout_radius = R.styleable.RoundedRelativeLayout_radius;
}
