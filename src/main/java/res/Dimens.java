package res;

/**
 * The remedy screens' dimens that their code names here.
 */
public final class Dimens {
    public static final int pager_margin = R.dimen.remedy_pager_margin;

    private Dimens() {
    }
}
