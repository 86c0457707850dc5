package app.spacing

import android.content.Context
import app.resources5.ResourceIds

/**
 * Shadow offset reads the id that E uses for shadow and F uses for inner margin, not the one A to
 * C share. Stroke width uses C's id, and the outer-margin id is also I's icon size.
 */
object SpacingSetD : DimenProvider {

    // 외곽 여백 (Outer Margin)
    override fun getOuterMargin(context: Context): Float =
        context.resources.getDimension(ResourceIds.resIdLowerZ5)

    // 내부 여백 (Inner Margin)
    override fun getInnerMargin(context: Context): Float =
        context.resources.getDimension(ResourceIds.resIdQ2)

    // 테두리 두께 (Border Width)
    override fun getBorderWidth(context: Context): Float =
        context.resources.getDimension(ResourceIds.resIdLowerS3)

    // 그림자 높이 (Shadow Offset)
    override fun getShadowOffset(context: Context): Float =
        context.resources.getDimension(ResourceIds.resIdT2)

    // 아이콘 크기 (Icon Size)
    override fun getIconSize(context: Context): Float =
        context.resources.getDimension(ResourceIds.resIdLowerV5)

    // 텍스트 크기 (Text Size)
    override fun getTextSize(context: Context): Float =
        context.resources.getDimension(ResourceIds.resIdLowerM3)

    // 선/획 두께 (Stroke Width)
    override fun getStrokeWidth(context: Context): Float =
        context.resources.getDimension(ResourceIds.resIdLowerL3)
}
