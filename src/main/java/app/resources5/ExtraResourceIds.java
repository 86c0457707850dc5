package app.resources5;

// Resource identifiers, each named after its value.
public final class ExtraResourceIds {
    public static final int ID_7F090000;
    public static final int ID_7F090001;

    static {
        // 0x7F090000 is 2131296256, and the next field is one higher.
        ID_7F090000 = 2131296256;
        ID_7F090001 = 2131296257;
    }
}
