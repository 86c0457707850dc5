/*
 * Runs block with the receiver only when it is non-null, otherwise returns Unit.
 */
package app.extensions

fun <T : Any?> T.ifNotNull(block: (T) -> Unit) = if (this != null) block(this) else Unit
