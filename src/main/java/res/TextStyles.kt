/*
 * Names the addresses text appearance styles, the tooltip view's styleable attributes and the
 * flow's enter and exit animations as object properties.
 */
package res

/** The text appearances of AddressesTextView. */
object TextStyles {
    /**
     * text_default is the base Addresses_Text style. The rest combine one of italic, normal or
     * bold with one of seven sizes from XXLarge down to XXSmall, giving twenty-one entries.
     */
    val text_default = R.style.Addresses_Text
    val text_italic_xxlarge = R.style.Addresses_Text_Italic_XXLarge
    val text_italic_xlarge = R.style.Addresses_Text_Italic_XLarge
    val text_italic_large = R.style.Addresses_Text_Italic_Large
    val text_italic_medium = R.style.Addresses_Text_Italic_Medium
    val text_italic_small = R.style.Addresses_Text_Italic_Small
    val text_italic_xsmall = R.style.Addresses_Text_Italic_XSmall
    val text_italic_xxsmall = R.style.Addresses_Text_Italic_XXSmall
    val text_normal_xxlarge = R.style.Addresses_Text_Normal_XXLarge
    val text_normal_xlarge = R.style.Addresses_Text_Normal_XLarge
    val text_normal_large = R.style.Addresses_Text_Normal_Large
    val text_normal_medium = R.style.Addresses_Text_Normal_Medium
    val text_normal_small = R.style.Addresses_Text_Normal_Small
    val text_normal_xsmall = R.style.Addresses_Text_Normal_XSmall
    val text_normal_xxsmall = R.style.Addresses_Text_Normal_XXSmall
    val text_bold_xxlarge = R.style.Addresses_Text_Bold_XXLarge
    val text_bold_xlarge = R.style.Addresses_Text_Bold_XLarge
    val text_bold_large = R.style.Addresses_Text_Bold_Large
    val text_bold_medium = R.style.Addresses_Text_Bold_Medium
    val text_bold_small = R.style.Addresses_Text_Bold_Small
    val text_bold_xsmall = R.style.Addresses_Text_Bold_XSmall
    val text_bold_xxsmall = R.style.Addresses_Text_Bold_XXSmall
}

/** The attributes of AddressesTooltipView. */
object TooltipAttrs {
    /**
     * R.styleable.AddressesTooltipView is the attribute id array passed to obtainStyledAttributes.
     * Each entry below it is an index into the TypedArray that call returns, not an attribute id.
     */
    val AddressesTooltipView: IntArray = R.styleable.AddressesTooltipView
    val AddressesTooltipView_dismissible = R.styleable.AddressesTooltipView_dismissible
    val AddressesTooltipView_gravity = R.styleable.AddressesTooltipView_gravity
    val AddressesTooltipView_position = R.styleable.AddressesTooltipView_position
    val AddressesTooltipView_text = R.styleable.AddressesTooltipView_text
    val AddressesTooltipView_textGravity = R.styleable.AddressesTooltipView_textGravity
    val AddressesTooltipView_title = R.styleable.AddressesTooltipView_title
}

/** The screen transitions of the addresses flow. */
object AnimationResIds {
    /**
     * Both are anim resource ids; the names enter and exit map to addresses_enter and
     * addresses_exit.
     */
    val enter = R.anim.addresses_enter
    val exit = R.anim.addresses_exit
}
