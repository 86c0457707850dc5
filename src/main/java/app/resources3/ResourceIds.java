/*
 * Exposes two view resource ids from R.id as named constants.
 */
package app.resources3;

public final class ResourceIds {
    public static final int firstId = R.id.first_main_view;
    public static final int secondId = R.id.second_main_view;
}
