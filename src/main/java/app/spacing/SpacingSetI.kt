package app.spacing

import android.content.Context
import app.resources5.ResourceIds

/**
 * Shadow offset is a fixed 0f that is never read from resources, as in J to O. Icon size is D's
 * outer margin, text size is F's stroke, and stroke is K's and L's text size.
 */
object SpacingSetI : DimenProvider {

    // 외곽 여백 (Outer Margin)
    override fun getOuterMargin(context: Context): Float =
        context.resources.getDimension(ResourceIds.resIdH5)

    // 내부 여백 (Inner Margin)
    override fun getInnerMargin(context: Context): Float =
        context.resources.getDimension(ResourceIds.resIdW2)

    // 테두리 두께 (Border Width)
    override fun getBorderWidth(context: Context): Float =
        context.resources.getDimension(ResourceIds.resIdLowerX3)

    // 그림자 높이 (Shadow Offset) -> 0
    override fun getShadowOffset(context: Context): Float = 0f

    // 아이콘 크기 (Icon Size)
    override fun getIconSize(context: Context): Float =
        context.resources.getDimension(ResourceIds.resIdLowerZ5)

    // 텍스트 크기 (Text Size)
    override fun getTextSize(context: Context): Float =
        context.resources.getDimension(ResourceIds.resIdLowerO3)

    // 선/획 두께 (Stroke Width)
    override fun getStrokeWidth(context: Context): Float =
        context.resources.getDimension(ResourceIds.resIdLowerQ3)
}
