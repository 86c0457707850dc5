/*
 * Holds four fixed int identifiers assigned once in a static initializer; the reused local resId
 * only carries each value into its final field.
 */
package app.network8;

public final class DialogStringIds {

    public static final int TITLE;
    public static final int MESSAGE;
    public static final int POSITIVE_LABEL;
    public static final int NEGATIVE_LABEL;

    static {
        int resId = 2131887575;
        TITLE = resId;
        resId = 2131887576;
        MESSAGE = resId;
        resId = 2131887577;
        POSITIVE_LABEL = resId;
        resId = 2131887578;
        NEGATIVE_LABEL = resId;
    }
}
