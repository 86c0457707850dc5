/*
 * A sealed, and therefore abstract, base type that cannot be instantiated directly.
 */
package app.textstyle

sealed class NonInstantiableBase
