package card;

/**
 * View ids of the card list layout.
 */
public final class ViewIds {
    public static final int CARD = R.id.card;
    public static final int LIST = R.id.list;
    public static final int TITLE = R.id.title;
}
