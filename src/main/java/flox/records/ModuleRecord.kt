/*
 * Sealed base pairing a module name with a data list.
 */
package flox.records

sealed class ModuleRecord<T>(
    open val module: String,
    open val data: List<T>,
) {

    /**
     * Nests module and data, keyed by keyArray, under keyObject.
     */
    fun toMap(keyObject: String, keyArray: String): Map<String, Any?> = mapOf(
        keyObject to mapOf(
            "module" to module,
            keyArray to data,
        )
    )

    companion object
}
