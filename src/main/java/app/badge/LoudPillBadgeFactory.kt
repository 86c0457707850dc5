/*
 * Picks pill badge color tokens at the LOUD hierarchy by delegating to the badge type. Solid and
 * outline styles pass both the hierarchy and the background outcome through. The subtle style
 * calls subtleToken with the outcome but no hierarchy.
 */
package app.badge

import android.content.Context
import app.result.Outcome
import app.badge.model.PillBadgeType
import app.color.ColorToken
import com.quanerex.android.andesui.badge.hierarchy.AndesBadgePillHierarchy

class LoudPillBadgeFactory : PillBadgeFactory {
    override fun solidBadge(
        context: Context,
        type: PillBadgeType,
        badgeBackgroundType: Outcome
    ): ColorToken = type.solidToken(context, AndesBadgePillHierarchy.LOUD, badgeBackgroundType)

    override fun outlineBadge(
        context: Context,
        type: PillBadgeType,
        badgeBackgroundType: Outcome
    ): ColorToken = type.outlineToken(context, AndesBadgePillHierarchy.LOUD, badgeBackgroundType)

    override fun subtleBadge(
        context: Context,
        type: PillBadgeType,
        badgeBackgroundType: Outcome
    ): ColorToken = type.subtleToken(context, badgeBackgroundType)
}
