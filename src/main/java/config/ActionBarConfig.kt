package config

/**
 * Colors and layout of a screen's action bar.
 */
interface ActionBarConfig {
    val primaryColor: Int
    val secondaryColor: Int
    val layoutId: Int
}
