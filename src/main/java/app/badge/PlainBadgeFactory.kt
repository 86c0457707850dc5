/*
 * Badge factory that maps each standard badge type straight to that type's plainToken.
 */
package app.badge

import android.content.Context
import app.badge.model.StandardBadgeType
import app.color.ColorToken

class PlainBadgeFactory : BadgeFactory {
    override fun create(
        context: Context,
        type: StandardBadgeType
    ): ColorToken = type.plainToken()
}
