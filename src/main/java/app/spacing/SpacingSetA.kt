package app.spacing

import android.content.Context
import app.resources5.ResourceIds

/**
 * Border and stroke are a fixed 0f with no resource read. The rest are getDimension pixel values
 * for the context's current configuration, and an unknown id throws Resources.NotFoundException.
 */
object SpacingSetA : DimenProvider {

    // 외곽 여백 (Outer Margin)
    override fun getOuterMargin(context: Context): Float =
        context.resources.getDimension(ResourceIds.resIdLowerW5)

    // 내부 여백 (Inner Margin)
    override fun getInnerMargin(context: Context): Float =
        context.resources.getDimension(ResourceIds.resIdLowerD3)

    // 테두리 두께 (Border Width) -> 0
    override fun getBorderWidth(context: Context): Float = 0f

    // 그림자 높이 (Shadow Offset)
    override fun getShadowOffset(context: Context): Float =
        context.resources.getDimension(ResourceIds.resIdR2)

    // 아이콘 크기 (Icon Size)
    override fun getIconSize(context: Context): Float =
        context.resources.getDimension(ResourceIds.resIdO5)

    // 텍스트 크기 (Text Size)
    override fun getTextSize(context: Context): Float =
        context.resources.getDimension(ResourceIds.resIdLowerL3)

    // 선/획 두께 (Stroke Width) -> 0
    override fun getStrokeWidth(context: Context): Float = 0f
}
