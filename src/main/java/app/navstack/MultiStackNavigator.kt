/*
 * Implements StackManager as five separate tab histories keyed 0 to 4, each a TabStack of tag
 * groups. Each call looks up the TabStack by index and delegates, adding the handling of unknown
 * or empty tabs: pops throw, while queries fall back to null, zero or an empty string. Saving and
 * restoring go index by index, with one Bundle entry per tab.
 */
package app.navstack

import android.os.Bundle
import java.util.EmptyStackException
import java.util.Stack

class MultiStackNavigator : StackManager {

    /**
     * groupCount reports this map's size, so tagAt's range check assumes the keys run contiguously
     * from 0.
     */
    private val controllers = hashMapOf(
        0 to TabStack(Stack()),
        1 to TabStack(Stack()),
        2 to TabStack(Stack()),
        3 to TabStack(Stack()),
        4 to TabStack(Stack()),
    )

    /**
     * An unknown tab fails with IllegalStateException, and an empty one fails with
     * EmptyStackException.
     */
    override fun popTag(group: Int): String {
        val groupController = controllers[group] ?: error("Group Controller is null")
        if (!groupController.isEmpty()) {
            return groupController.popTag()
        }

        throw EmptyStackException()
    }

    /**
     * A bad tab or index yields an empty string instead of TabStack's exception; index 0 is the
     * oldest tag.
     */
    override fun tagAt(group: Int, index: Int): String {
        if (group < 0 || group >= groupCount()) return ""

        val groupController = controllers[group]
        return if (groupController != null) {
            when (index) {
                in 0 until groupController.tagCount() -> groupController.tagAt(index)
                else -> ""
            }
        } else {
            ""
        }
    }

    override fun isGroupEmpty(group: Int): Boolean {
        return controllers[group]?.isEmpty() ?: true
    }

    override fun clear() {
        controllers.clear()
        controllers[0] = TabStack(Stack())
        controllers[1] = TabStack(Stack())
        controllers[2] = TabStack(Stack())
        controllers[3] = TabStack(Stack())
        controllers[4] = TabStack(Stack())
    }

    override fun peekTop(group: Int): String? {
        return controllers[group]?.let {
            if (!it.isEmpty()) {
                it.peekTag()
            } else {
                null
            }
        }
    }

    override fun restoreState(savedInstanceState: Bundle) {
        restoreGroup(0, savedInstanceState)
        restoreGroup(1, savedInstanceState)
        restoreGroup(2, savedInstanceState)
        restoreGroup(3, savedInstanceState)
        restoreGroup(4, savedInstanceState)
    }

    /**
     * Hands back the top TagGroup instance itself, or null for an unknown or empty tab.
     */
    override fun topGroup(group: Int): TagGroup? {
        return controllers[group]?.let {
            if (!it.isEmpty()) {
                it.peekGroup()
            } else {
                null
            }
        }
    }

    override fun saveState(outState: Bundle) {
        saveGroup(0, outState)
        saveGroup(1, outState)
        saveGroup(2, outState)
        saveGroup(3, outState)
        saveGroup(4, outState)
    }

    override fun popGroup(group: Int): List<String> {
        val groupController = controllers[group] ?: error("Group Controller is null")

        return when {
            !groupController.isEmpty() -> {
                groupController.popGroup()
            }
            else -> throw EmptyStackException()
        }
    }

    /**
     * Pops tag by tag across group boundaries until one tag is left, so tags a, b, c, d give [d,
     * c, b]. An unknown tab counts as size 0 and yields an empty list.
     */
    override fun popUntilRoot(group: Int): List<String> {
        val result = mutableListOf<String>()

        while ((controllers[group]?.tagCount() ?: 0) > 1) {
            controllers[group]?.popTag()?.let { result.add(it) }
        }

        return result
    }

    /**
     * If the top group holds i tags or fewer, all of it is popped.
     */
    override fun popTags(group: Int, i: Int): List<String> {
        val groupController = controllers[group] ?: error("Group Controller is null")
        return when {
            !groupController.isEmpty() -> {
                groupController.popTags(i)
            }
            else -> throw EmptyStackException()
        }
    }

    private fun saveGroup(group: Int, outState: Bundle) {
        controllers[group]?.saveState(outState, group)
    }

    private fun restoreGroup(group: Int, savedInstanceState: Bundle) {
        controllers[group]?.restoreState(savedInstanceState, group)
    }

    /**
     * Counts tags across all groups, while groupDepth counts the groups themselves.
     */
    override fun groupSize(group: Int) = controllers[group]?.tagCount() ?: 0

    override fun groupCount() = controllers.size

    override fun groupDepth(group: Int) = controllers[group]?.groupDepth() ?: 0

    /**
     * An unknown tab index is ignored.
     */
    override fun pushTag(fragmentTag: String, group: Int, groupName: String?) {
        controllers[group]?.pushTag(fragmentTag, groupName)
    }
}
