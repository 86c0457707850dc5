/*
 * Two singleton states, sealed so a when over them can be exhaustive.
 */
package app.variant

sealed class StateVariant {
    object FirstStateVariant : StateVariant()
    object SecondStateVariant : StateVariant()
}
