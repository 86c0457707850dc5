/*
 * Republishes MaxWidthLinearLayout's styleable array and the index of its maxWidth attribute
 * within that array.
 */
package styles;

import com.valdatec.R;

/**
 * Attributes of MaxWidthLinearLayout.
 */
public final class Styleable {
    public static final int[] MaxWidthLinearLayout = R.styleable.MaxWidthLinearLayout;
    public static final int MaxWidthLinearLayout_maxWidth = R.styleable.MaxWidthLinearLayout_maxWidth;
}
