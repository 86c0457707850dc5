package app.resources5;

// Resource identifiers, each named after its value.
public final class ExtraResourceIds {
    public static final int ID_7F090000;
    public static final int ID_7F090001;
    // The UI kit's regular and semi-bold fonts under the names their callers use.
    public static final int primaryFont;
    public static final int secondaryFont;
    public static final int fontRegular;
    public static final int fontSemiBold;
    public static final int defaultFont;
    public static final int focusedFont;

    static {
        // 0x7F090000 is 2131296256, and the next field is one higher.
        ID_7F090000 = 2131296256;
        ID_7F090001 = 2131296257;
        primaryFont = ID_7F090000;
        secondaryFont = ID_7F090001;
        fontRegular = ID_7F090000;
        fontSemiBold = ID_7F090001;
        defaultFont = ID_7F090000;
        focusedFont = ID_7F090001;
    }
}
