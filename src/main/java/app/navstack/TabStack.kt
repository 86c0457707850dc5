/*
 * Keeps one tab's history as a stack of TagGroups. pushTag either extends the named group on top
 * or pushes a new group. Pops remove tags from the top first, and popTag drops a group once it
 * empties it. Tag queries flatten the groups bottom to top, and the whole stack is saved as a
 * Parcelable list under the tab index.
 */
package app.navstack

import android.os.Bundle
import java.util.Stack

class TabStack(private val groupsStack: Stack<TagGroup>) {

    /**
     * Flattens all groups oldest first, reverses the list, then reads index size - i - 1, which
     * lands back on the i-th oldest tag; with tags a, b, c, i = 0 gives a.
     */
    fun tagAt(i: Int): String {
        var tag = ""
        val tagSet = mutableListOf<String>()
        if (i >= 0 && i < tagCount()) {
            groupsStack.forEach { tagSet.addAll(it.getTags()) }
            tagSet.reverse()
            tag = tagSet[tagSet.size - i - 1]
        } else {
            throw ArrayIndexOutOfBoundsException()
        }
        return tag
    }

    fun peekTag(): String {
        return groupsStack.peek().peek()
    }

    fun popTag(): String {
        val tagGroup = groupsStack.peek()
        val tag = tagGroup.peek()
        tagGroup.pop()
        if (tagGroup.isEmpty()) {
            groupsStack.pop()
        }

        return tag
    }

    /**
     * Only the top group is touched: with 3 tags and i = 2 it pops two and keeps the group, while
     * with 2 tags and i = 5 it pops the whole group.
     */
    fun popTags(i: Int): List<String> {
        val tagGroup = groupsStack.peek()
        var result = ArrayList<String>()

        if (tagGroup.size() <= i) {
            result = popGroup()
        } else {
            (1..i).forEach { _ ->
                result.add(tagGroup.peek())
                tagGroup.pop()
            }
        }

        return result
    }

    fun popGroup(): ArrayList<String> {
        val tagGroup = groupsStack.peek()
        val result = ArrayList<String>()
        while (!tagGroup.isEmpty()) {
            result.add(tagGroup.peek())
            tagGroup.pop()
        }
        groupsStack.pop()

        return result
    }

    // Only a named group on top with the same name takes the tag; otherwise a new group is pushed.
    fun pushTag(fragmentTag: String, groupName: String?) {
        val group = if (groupsStack.isNotEmpty()) groupsStack.peek() else null
        val openGroup = if (group == null) {
            null
        } else if (group is NamedTagGroup) {
            if (group.getGroupName() == groupName) group else null
        } else {
            null
        }

        // A SingleTagGroup on top is never reused, so each push with a null name gets a new group.
        when (openGroup) {
            null -> newGroup(groupName).apply { pushTag(fragmentTag) }
                .also { groupsStack.push(it) }
            else -> openGroup.pushTag(fragmentTag)
        }
    }

    fun saveState(outState: Bundle, group: Int) {
        outState.putParcelableArrayList(group.toString(), ArrayList(groupsStack))
    }

    /**
     * Appends the saved groups, in saved order, after whatever the stack already holds.
     */
    fun restoreState(savedInstanceState: Bundle, group: Int) {
        val value = savedInstanceState.getParcelableArrayList<TagGroup>(group.toString())
        if (value != null) {
            groupsStack.addAll(value)
        }
    }

    fun tagCount(): Int {
        var i = 0
        groupsStack.forEach { i += it.size() }
        return i
    }

    private fun newGroup(groupName: String?): TagGroup = groupName
        ?.let { NamedTagGroup(groupName = it) }
        ?: SingleTagGroup()

    fun isEmpty() = groupsStack.empty()

    fun peekGroup(): TagGroup = groupsStack.peek()

    fun groupDepth(): Int = groupsStack.size

}
