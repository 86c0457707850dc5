package app.spacing

import android.content.Context
import app.resources5.ResourceIds

/**
 * Shadow, icon and text use the same ids as A. Only outer, inner, border and stroke differ, and
 * here border and stroke come from resources. The outer-margin id is also G's icon size.
 */
object SpacingSetB : DimenProvider {

    // 외곽 여백 (Outer Margin)
    override fun getOuterMargin(context: Context): Float =
        context.resources.getDimension(ResourceIds.resIdLowerX5)

    // 내부 여백 (Inner Margin)
    override fun getInnerMargin(context: Context): Float =
        context.resources.getDimension(ResourceIds.resIdO2)

    // 테두리 두께 (Border Width)
    override fun getBorderWidth(context: Context): Float =
        context.resources.getDimension(ResourceIds.resIdE3)

    // 그림자 높이 (Shadow Offset)
    override fun getShadowOffset(context: Context): Float =
        context.resources.getDimension(ResourceIds.resIdR2)

    // 아이콘 크기 (Icon Size)
    override fun getIconSize(context: Context): Float =
        context.resources.getDimension(ResourceIds.resIdO5)

    // 텍스트 크기 (Text Size)
    override fun getTextSize(context: Context): Float =
        context.resources.getDimension(ResourceIds.resIdLowerL3)

    // 선/획 두께 (Stroke Width)
    override fun getStrokeWidth(context: Context): Float =
        context.resources.getDimension(ResourceIds.resIdLowerK3)
}
