/*
 * Adds layout-related properties to the shared field data, and merges them after the shared ones.
 */
package com.quanerex.android.addresses.core.framework.flox.bricks.data

interface BaseBrickData : BrickData {
    var types: List<String>?
    var avoidDoubleSpacing: Boolean?
    var leftComponent: String?
    var rightComponent: String?

    fun merge(data: BaseBrickData?) {
        // Runs the shared merge first; a null argument leaves every property unchanged.
        super.merge(data)
        types = data?.types ?: types
        avoidDoubleSpacing = data?.avoidDoubleSpacing ?: avoidDoubleSpacing
        leftComponent = data?.leftComponent ?: leftComponent
        rightComponent = data?.rightComponent ?: rightComponent
    }
}
