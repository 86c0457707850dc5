package resources;

public final class IntegerIds {
    public static final int drasavel_retention_days = R.integer.drasavel_retention_days;
}
