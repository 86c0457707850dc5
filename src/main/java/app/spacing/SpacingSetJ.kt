package app.spacing

import android.content.Context
import app.resources5.ResourceIds

/**
 * Shadow offset is fixed at 0f, so the context goes unused there. Icon size reads E's outer-margin
 * id and inner margin reads G's shadow id, and stroke is the text size of M to O.
 */
object SpacingSetJ : DimenProvider {

    // 외곽 여백 (Outer Margin)
    override fun getOuterMargin(context: Context): Float =
        context.resources.getDimension(ResourceIds.resIdI5)

    // 내부 여백 (Inner Margin)
    override fun getInnerMargin(context: Context): Float =
        context.resources.getDimension(ResourceIds.resIdX2)

    // 테두리 두께 (Border Width)
    override fun getBorderWidth(context: Context): Float =
        context.resources.getDimension(ResourceIds.resIdLowerY3)

    // 그림자 높이 (Shadow Offset) -> 0
    override fun getShadowOffset(context: Context): Float = 0f

    // 아이콘 크기 (Icon Size)
    override fun getIconSize(context: Context): Float =
        context.resources.getDimension(ResourceIds.resIdA5)

    // 텍스트 크기 (Text Size)
    override fun getTextSize(context: Context): Float =
        context.resources.getDimension(ResourceIds.resIdLowerP3)

    // 선/획 두께 (Stroke Width)
    override fun getStrokeWidth(context: Context): Float =
        context.resources.getDimension(ResourceIds.resIdLowerE3)
}
