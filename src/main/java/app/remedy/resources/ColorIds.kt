/*
 * Exposes colour resource ids as fields of a Kotlin object. @JvmField makes each a plain static
 * field, so Java reads ColorIds.toolbar without INSTANCE or a getter. Each value is an R.color id
 * to resolve through a Context, not a colour.
 */
package app.remedy.resources

/**
 * The colour resources that the remedy screens and the custom tabs resolve by name.
 */
object ColorIds {
    /**
     * toolbar and the next two, like gray at the end, point at resources without the remedy_
     * prefix, so changing those colours elsewhere changes these too.
     */
    @JvmField val toolbar = R.color.action_bar_background
    @JvmField val remedy_checkbox_text_color = R.color.andes_textfield_secondary_text
    @JvmField val remedy_uri_list_text = R.color.andes_button_blue
    /**
     * From here on, field names drop their resource's remedy_ prefix and sometimes change case,
     * e.g. closeIconTint for remedy_close_icon_tint. A search for the resource name finds the
     * field only through this mapping.
     */
    @JvmField val ARROW_DARK = R.color.remedy_arrow_dark
    @JvmField val ARROW_LIGHT = R.color.remedy_arrow_light
    @JvmField val DEFAULT_BACKGROUND = R.color.remedy_default_background
    @JvmField val DEFAULT_TINT = R.color.remedy_default_tint
    @JvmField val blue_status_bar_color = R.color.remedy_blue_status_bar_color
    @JvmField val cancel_status_bar = R.color.remedy_cancel_status_bar
    @JvmField val closeIconTint = R.color.remedy_close_icon_tint
    @JvmField val completion_status_bar = R.color.remedy_completion_status_bar
    @JvmField val dangerPrimaryColor = R.color.remedy_danger_primary_color
    @JvmField val dangerStatusColor = R.color.remedy_danger_status_color
    @JvmField val day_blocked_text = R.color.remedy_day_blocked_text
    @JvmField val day_default_text = R.color.remedy_day_default_text
    @JvmField val day_error_text = R.color.remedy_day_error_text
    @JvmField val day_selected_text = R.color.remedy_day_selected_text
    @JvmField val descriptionColor = R.color.remedy_description_color
    @JvmField val dialogBackground = R.color.remedy_dialog_background
    @JvmField val divider = R.color.remedy_divider
    @JvmField val headerColor = R.color.remedy_header_color
    @JvmField val highlightColor = R.color.remedy_highlight_color
    @JvmField val logoBackground = R.color.remedy_logo_background
    @JvmField val remedy_challenge_checkboxText = R.color.remedy_challenge_checkbox_text
    @JvmField val remedy_footer_text_default = R.color.remedy_footer_text_default
    @JvmField val remedy_status_bar = R.color.remedy_status_bar
    @JvmField val successPrimaryColor = R.color.remedy_success_primary_color
    @JvmField val successStatusColor = R.color.remedy_success_status_color
    @JvmField val text_disabled = R.color.remedy_text_disabled
    @JvmField val text_enabled = R.color.remedy_text_enabled
    @JvmField val warningPrimaryColor = R.color.remedy_warning_primary_color
    @JvmField val warningStatusColor = R.color.remedy_warning_status_color
    /**
     * gray is the only entry that reads an ou_review_ resource.
     */
    @JvmField val gray = R.color.ou_review_gray
}
