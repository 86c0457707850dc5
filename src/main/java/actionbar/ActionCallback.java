package actionbar;

/**
 * Runs when the action of the action bar is pressed; true consumes the press, so the default
 * back handling is skipped.
 */
public interface ActionCallback {

    boolean shouldConsume();
}
