/*
 * Picks pill badge color tokens at the SECONDARY hierarchy by delegating to the badge type. Solid
 * and outline styles pass both the hierarchy and the background outcome along. The subtle style
 * takes neither and returns the type's secondaryToken.
 */
package app.badge

import android.content.Context
import app.result.Outcome
import app.badge.model.PillBadgeType
import app.color.ColorToken
import com.quanerex.android.andesui.badge.hierarchy.AndesBadgePillHierarchy

class SecondaryPillBadgeFactory : PillBadgeFactory {
    override fun solidBadge(
        context: Context,
        type: PillBadgeType,
        badgeBackgroundType: Outcome
    ): ColorToken = type.solidToken(context, AndesBadgePillHierarchy.SECONDARY, badgeBackgroundType)

    override fun outlineBadge(
        context: Context,
        type: PillBadgeType,
        badgeBackgroundType: Outcome
    ): ColorToken = type.outlineToken(context, AndesBadgePillHierarchy.SECONDARY, badgeBackgroundType)

    override fun subtleBadge(
        context: Context,
        type: PillBadgeType,
        badgeBackgroundType: Outcome
    ): ColorToken = type.secondaryToken(context)
}
