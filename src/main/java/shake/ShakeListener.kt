/*
 * Callback that receives the running shake count, starting at 1 for each new burst.
 */
package shake

fun interface ShakeListener {
    fun onShake(count: Int)
}
