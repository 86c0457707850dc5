/*
 * Picks pill badge color tokens at the QUIET hierarchy by delegating to the badge type. Solid and
 * outline styles pass both the hierarchy and the background outcome along. The subtle style takes
 * neither and returns the type's quietToken.
 */
package app.badge

import android.content.Context
import app.result.Outcome
import app.badge.model.PillBadgeType
import app.color.ColorToken
import com.quanerex.android.andesui.badge.hierarchy.AndesBadgePillHierarchy

class QuietPillBadgeFactory : PillBadgeFactory {
    override fun solidBadge(
        context: Context,
        type: PillBadgeType,
        badgeBackgroundType: Outcome
    ): ColorToken = type.solidToken(context, AndesBadgePillHierarchy.QUIET, badgeBackgroundType)

    override fun outlineBadge(
        context: Context,
        type: PillBadgeType,
        badgeBackgroundType: Outcome
    ): ColorToken = type.outlineToken(context, AndesBadgePillHierarchy.QUIET, badgeBackgroundType)

    override fun subtleBadge(
        context: Context,
        type: PillBadgeType,
        badgeBackgroundType: Outcome
    ): ColorToken = type.quietToken(context)
}
