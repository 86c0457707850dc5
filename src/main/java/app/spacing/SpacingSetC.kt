package app.spacing

import android.content.Context
import app.resources5.ResourceIds

/**
 * Text size and stroke width read the same id, so they always match. Changing that dimen also
 * changes A's and B's text size and D's stroke width. The outer-margin id is also H's icon size.
 */
object SpacingSetC : DimenProvider {

    // 외곽 여백 (Outer Margin)
    override fun getOuterMargin(context: Context): Float =
        context.resources.getDimension(ResourceIds.resIdLowerY5)

    // 내부 여백 (Inner Margin)
    override fun getInnerMargin(context: Context): Float =
        context.resources.getDimension(ResourceIds.resIdP2)

    // 테두리 두께 (Border Width)
    override fun getBorderWidth(context: Context): Float =
        context.resources.getDimension(ResourceIds.resIdLowerR3)

    // 그림자 높이 (Shadow Offset)
    override fun getShadowOffset(context: Context): Float =
        context.resources.getDimension(ResourceIds.resIdR2)

    // 아이콘 크기 (Icon Size)
    override fun getIconSize(context: Context): Float =
        context.resources.getDimension(ResourceIds.resIdLowerV5)

    // 텍스트 크기 (Text Size)
    override fun getTextSize(context: Context): Float =
        context.resources.getDimension(ResourceIds.resIdLowerL3)

    // 선/획 두께 (Stroke Width)
    override fun getStrokeWidth(context: Context): Float =
        context.resources.getDimension(ResourceIds.resIdLowerL3)
}
