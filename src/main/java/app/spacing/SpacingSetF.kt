package app.spacing

import android.content.Context
import app.resources5.ResourceIds

/**
 * Ids cross roles here. Inner margin is D and E's shadow, icon size is A's outer margin, and
 * stroke is I's text size. The outer-margin id is also L's icon size, so editing one dimen moves
 * several sets.
 */
object SpacingSetF : DimenProvider {

    // 외곽 여백 (Outer Margin)
    override fun getOuterMargin(context: Context): Float =
        context.resources.getDimension(ResourceIds.resIdC5)

    // 내부 여백 (Inner Margin)
    override fun getInnerMargin(context: Context): Float =
        context.resources.getDimension(ResourceIds.resIdT2)

    // 테두리 두께 (Border Width)
    override fun getBorderWidth(context: Context): Float =
        context.resources.getDimension(ResourceIds.resIdLowerU3)

    // 그림자 높이 (Shadow Offset)
    override fun getShadowOffset(context: Context): Float =
        context.resources.getDimension(ResourceIds.resIdV2)

    // 아이콘 크기 (Icon Size)
    override fun getIconSize(context: Context): Float =
        context.resources.getDimension(ResourceIds.resIdLowerW5)

    // 텍스트 크기 (Text Size)
    override fun getTextSize(context: Context): Float =
        context.resources.getDimension(ResourceIds.resIdLowerN3)

    // 선/획 두께 (Stroke Width)
    override fun getStrokeWidth(context: Context): Float =
        context.resources.getDimension(ResourceIds.resIdLowerO3)
}
