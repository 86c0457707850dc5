package app.remedy.resources;

/**
 * The styles and themes of the remedy challenge screens, dialogs and bottom sheets.
 */
public final class ResourceStyles {
    public static final int card_description_text = R.style.RemedyCardDescriptionText;
    public static final int InputFormDialogStyle = R.style.RemedyInputFormDialog;
    public static final int bottomSheetTheme = R.style.RemedyBottomSheetTheme;
    public static final int dialogable_style = R.style.RemedyDialogableStyle;
    public static final int searchDialogStyle = R.style.RemedySearchDialog;

    private ResourceStyles() {
    }
}
