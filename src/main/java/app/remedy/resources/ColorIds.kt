package app.remedy.resources

/**
 * The colour resources that the remedy screens and the custom tabs resolve by name.
 */
object ColorIds {
    @JvmField val toolbar = R.color.action_bar_background
    @JvmField val remedy_checkbox_text_color = R.color.andes_textfield_secondary_text
    @JvmField val remedy_uri_list_text = R.color.andes_button_blue
    @JvmField val gray = R.color.p04b_review_gray
}
