package app.spacing

import android.content.Context
import app.resources5.ResourceIds

/**
 * Text and stroke use the same ids as G. Icon size is C's outer margin, inner margin is F's
 * shadow, and shadow is K's inner margin, so each of these dimens is shared across sets.
 */
object SpacingSetH : DimenProvider {

    // 외곽 여백 (Outer Margin)
    override fun getOuterMargin(context: Context): Float =
        context.resources.getDimension(ResourceIds.resIdG5)

    // 내부 여백 (Inner Margin)
    override fun getInnerMargin(context: Context): Float =
        context.resources.getDimension(ResourceIds.resIdV2)

    // 테두리 두께 (Border Width)
    override fun getBorderWidth(context: Context): Float =
        context.resources.getDimension(ResourceIds.resIdLowerW3)

    // 그림자 높이 (Shadow Offset)
    override fun getShadowOffset(context: Context): Float =
        context.resources.getDimension(ResourceIds.resIdY2)

    // 아이콘 크기 (Icon Size)
    override fun getIconSize(context: Context): Float =
        context.resources.getDimension(ResourceIds.resIdLowerY5)

    // 텍스트 크기 (Text Size)
    override fun getTextSize(context: Context): Float =
        context.resources.getDimension(ResourceIds.resIdLowerN3)

    // 선/획 두께 (Stroke Width)
    override fun getStrokeWidth(context: Context): Float =
        context.resources.getDimension(ResourceIds.resIdLowerP3)
}
