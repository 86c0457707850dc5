/*
 * Defines navigation made of numbered groups, each a stack of fragment tags, which can be saved to
 * and restored from a Bundle.
 */
package app.navstack

import android.os.Bundle

interface StackManager {
    fun restoreState(savedInstanceState: Bundle)
    fun saveState(outState: Bundle)
    fun pushTag(fragmentTag: String, group: Int, groupName: String?)
    fun popTag(group: Int): String
    fun popGroup(group: Int): List<String>
    fun peekTop(group: Int): String?
    fun topGroup(group: Int): TagGroup?
    fun clear()
    fun groupCount(): Int
    fun groupDepth(group: Int): Int
    fun isGroupEmpty(group: Int): Boolean
    /**
     * i caps how many tags are popped from the top group.
     */
    fun popTags(group: Int, i: Int): List<String>
    fun groupSize(group: Int): Int
    fun tagAt(group: Int, index: Int): String
    fun popUntilRoot(group: Int): List<String>
}
