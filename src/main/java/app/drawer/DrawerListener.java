package app.drawer;

/**
 * What a drawer delegate is attached to while a screen's drawer is being built.
 */
public interface DrawerListener {
}
