/*
 * Dot-style thumbnail badge: it builds an AndesBadgeDot whose type is derived once from the given
 * color, reports the thumbnail size and a badge offset taken from resources, and adds two extra
 * margin calls on top of the inherited constraints only when the thumbnail is SIZE_32.
 */
package com.quanerex.android.andesui.thumbnail.badge.component

import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import com.quanerex.android.andesui.R
import com.quanerex.android.andesui.badge.AndesBadgeDot
import com.quanerex.android.andesui.badge.icontype.AndesBadgeIconType
import com.quanerex.android.andesui.badge.type.AndesBadgeType
import com.quanerex.android.andesui.thumbnail.AndesThumbnail
import com.quanerex.android.andesui.thumbnail.size.AndesThumbnailSize

internal class AndesDotThumbnailBadgeComponent(
    color: AndesBadgeIconType,
    private val thumbnailSize: AndesThumbnailSize
) : AndesThumbnailBadgeComponent {

    override fun applyConstraints(context: Context, constraintSet: ConstraintSet, badge: View, thumbnail: AndesThumbnail) {
        // The inherited constraints are applied first, so the size-specific calls below always
        // come after them.
        super.applyConstraints(context, constraintSet, badge, thumbnail)

        // Every size other than SIZE_32 keeps only the inherited constraints.
        if (thumbnailSize == AndesThumbnailSize.SIZE_32) {
            val endBadgeMargin = context.resources.getDimensionPixelSize(R.dimen.andes_thumbnail_dot_badge_margin_size_32)

            constraintSet.y(badge.id, 7, endBadgeMargin)
            constraintSet.y(badge.id, 4, endBadgeMargin)
        }
    }

    override fun getBadgeOffset(context: Context) = context.resources.getDimensionPixelSize(R.dimen.andes_thumbnail_dot_badge_offset)

    override fun getSize() = thumbnailSize

    override fun createView(context: Context): AndesBadgeDot = AndesBadgeDot(context, getBadgeType())

    override fun getBadgeType(): AndesBadgeType = badgeType

    /**
     * Computed on first use and then cached, so every getBadgeType and createView call shares one
     * value.
     */
    private val badgeType: AndesBadgeType by lazy {
        color.f()
    }
}
