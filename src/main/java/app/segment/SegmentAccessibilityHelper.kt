/*
 * Exposes each segment of a segmented control to accessibility services as a virtual view. The
 * drag-and-touch listener supplies the segments, their bounds and hit testing. Virtual view ids
 * are segment indexes, so listing, node filling and touch lookup must agree on the listener's
 * segment order.
 */
package app.segment

import android.os.Bundle
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.customview.widget.ExploreByTouchHelper
import app.resources5.StringIds
import com.quanerex.android.andesui.segmentedcontrol.AndesSegmentedControl
import com.quanerex.android.andesui.segmentedcontrol.segment.AndesSegment
import com.quanerex.android.andesui.segmentedcontrol.utils.DragAndTouchListener

public class SegmentAccessibilityHelper(
    private val dragAndTouchListener: DragAndTouchListener,
    private val segmentedControl: AndesSegmentedControl,
) : ExploreByTouchHelper(segmentedControl) {

    /**
     * Adds a click action to the node, described by a localized label
     */
    private fun addSelectAction(node: AccessibilityNodeInfoCompat) {
        node.addAction(
            AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                AccessibilityNodeInfoCompat.ACTION_CLICK,
                segmentedControl.context.getString(StringIds.segmentActionLabel),
            ),
        )
    }

    override fun getVisibleVirtualViews(virtualViewIds: MutableList<Int>) {
        // Ids run from 0 up to the segment count; three segments give ids 0, 1 and 2.
        for (index in 0 until dragAndTouchListener.segments().size) {
            virtualViewIds.add(index)
        }
    }

    override fun onPopulateNodeForVirtualView(virtualViewId: Int, node: AccessibilityNodeInfoCompat) {
        val segments = dragAndTouchListener.segments()
        // Looks up the segment by virtual view id, which relies on the ids coming from
        // getVisibleVirtualViews.
        val segment: AndesSegment = segments.get(virtualViewId)
        node.className = segment.accessibilityClassName
        node.contentDescription = segment.contentDescription
        node.isEnabled = segment.isEnabled
        addSelectAction(node)
        node.setBoundsInParent(dragAndTouchListener.rect(virtualViewId))
    }

    override fun getVirtualViewAt(x: Float, y: Float): Int {
        // Coordinates are truncated to whole pixels before the lookup.
        return dragAndTouchListener.indexAt(x.toInt(), y.toInt())
    }

    override fun onPerformActionForVirtualView(
        virtualViewId: Int,
        action: Int,
        arguments: Bundle?
    ): Boolean {
        // Returning false reports every action, click included, as not handled here.
        return false
    }
}
