/*
 * Holds one label resource id as a compile-time integer constant.
 */
package app.resources6;

public final class LabelResIds {

    public static final int LABEL_RES = 2131951727;
}
