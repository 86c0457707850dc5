/*
 * Sealed holder tied to a HolderSource; its single variant, ElevatedOutlineHolder, uses
 * DefaultHolderSource.
 */
package dropdown

internal sealed class OutlineProviderHolder constructor(
    val source: HolderSource
) {
    object ElevatedOutlineHolder : OutlineProviderHolder(DefaultHolderSource)
}
