/*
 * Single-method callback that receives a list of strings; as a fun interface it can be given as a
 * lambda.
 */
package app.callbacks2

fun interface StringListCallback {
    fun accept(value: List<String>)
}
