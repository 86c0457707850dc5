/*
 * A selectable option screen with display texts and a position; only enabled can change after
 * construction.
 */
package u00;

public class ScreenModel {

    public final String title;
    public final String subtitle;
    public final String description;
    public final String hint;
    public final int position;
    /**
     * Not set by the constructor, so it starts false.
     */
    public boolean enabled;

    public ScreenModel(String title, String subtitle, String description, int position, String hint) {
        this.title = title;
        this.subtitle = subtitle;
        this.description = description;
        this.position = position;
        this.hint = hint;
    }
}
