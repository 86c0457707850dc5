package app.spacing

import android.content.Context
import app.resources5.ResourceIds

/**
 * Shadow offset is a constant 0f. Text size reads J's stroke-width id, which N and O also read as
 * text size, so changing that dimen affects four sets.
 */
object SpacingSetM : DimenProvider {

    // 외곽 여백 (Outer Margin)
    override fun getOuterMargin(context: Context): Float =
        context.resources.getDimension(ResourceIds.resIdL5)

    // 내부 여백 (Inner Margin)
    override fun getInnerMargin(context: Context): Float =
        context.resources.getDimension(ResourceIds.resIdLowerA3)

    // 테두리 두께 (Border Width)
    override fun getBorderWidth(context: Context): Float =
        context.resources.getDimension(ResourceIds.resIdB3)

    // 그림자 높이 (Shadow Offset) -> 0
    override fun getShadowOffset(context: Context): Float = 0f

    // 아이콘 크기 (Icon Size)
    override fun getIconSize(context: Context): Float =
        context.resources.getDimension(ResourceIds.resIdD5)

    // 텍스트 크기 (Text Size)
    override fun getTextSize(context: Context): Float =
        context.resources.getDimension(ResourceIds.resIdLowerE3)

    // 선/획 두께 (Stroke Width)
    override fun getStrokeWidth(context: Context): Float =
        context.resources.getDimension(ResourceIds.resIdLowerH3)
}
