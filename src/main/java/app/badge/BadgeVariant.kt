/*
 * Closed set of two data-free badge variants, Empty and Filled.
 */
package app.badge

sealed class BadgeVariant {
    object Empty : BadgeVariant()
    object Filled : BadgeVariant()
}
