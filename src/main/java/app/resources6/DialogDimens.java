/*
 * Short names for the dialog dimension resource ids, each copying one R.dimen field, to read with
 * getDimension or getDimensionPixelSize. The upper-case and camelCase fields hold the same kind of
 * id.
 */
package app.resources6;

/**
 * Dimensions of the dialogs.
 */
public final class DialogDimens {
    public static final int MARGIN_BUTTONS = R.dimen.andes_dialog_margin_buttons;
    public static final int OPTION_BUTTON_BOTTOM_MARGIN = R.dimen.andes_dialog_option_button_bottom_margin;
    public static final int PADDING_SMALL = R.dimen.andes_dialog_padding_small;
    public static final int SECONDARY_BUTTON_BOTTOM_MARGIN = R.dimen.andes_dialog_secondary_button_bottom_margin;
    public static final int mediumIllustrationHeight = R.dimen.andes_dialog_medium_illustration_height;
    /**
     * paddingBottomDefault, paddingBottomAlt and paddingBottomWithButton are three separate ids,
     * and choosing among them is left to the code that reads them.
     */
    public static final int paddingBottomAlt = R.dimen.andes_dialog_padding_bottom_alt;
    public static final int paddingBottomDefault = R.dimen.andes_dialog_padding_bottom_default;
    public static final int paddingBottomWithButton = R.dimen.andes_dialog_padding_bottom_with_button;
    public static final int paddingHorizontal = R.dimen.andes_dialog_padding_horizontal;
    public static final int paddingTop = R.dimen.andes_dialog_padding_top;
    public static final int slideDistance = R.dimen.andes_dialog_slide_distance;
    public static final int smallIllustrationHeight = R.dimen.andes_dialog_small_illustration_height;
}
