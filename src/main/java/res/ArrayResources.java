package res;

/**
 * The remedy screens' arrays that their code names here.
 */
public final class ArrayResources {
    public static final int levels_array = R.array.remedy_levels_array;

    private ArrayResources() {
    }
}
