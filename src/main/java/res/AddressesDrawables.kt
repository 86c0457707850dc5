/*
 * Names the addresses widgets' colour, drawable and dimension resources as properties of two
 * objects. Several of these properties are aliases that resolve to one shared resource.
 */
package res

/** The colours and drawables of the addresses widgets. */
object AddressesDrawables {
    val brand = R.color.addresses_brand
    val checkboxDisabled = R.color.addresses_checkbox_disabled
    /**
     * checkboxError, feedback_error, radio_error and warning_icon all read
     * addresses_feedback_error, so editing that colour changes all four.
     */
    val checkboxError = R.color.addresses_feedback_error
    val checkboxNormal = R.color.addresses_checkbox_normal
    val expandedIconColor = R.color.addresses_expanded_icon
    val feedback_error = R.color.addresses_feedback_error
    val label_normal = R.color.addresses_label_normal
    val overlayBackground = R.color.addresses_overlay_background
    /**
     * The radio colours reuse others: radio_disabled, radio_normal and radio_text equal
     * checkboxDisabled, checkboxNormal and label_normal.
     */
    val radio_disabled = R.color.addresses_checkbox_disabled
    val radio_error = R.color.addresses_feedback_error
    val radio_normal = R.color.addresses_checkbox_normal
    val radio_text = R.color.addresses_label_normal
    val warning_icon = R.color.addresses_feedback_error
    val checkboxButton = R.drawable.addresses_checkbox_button
    val radio_button = R.drawable.addresses_radio_button
    val BACKGROUND = R.drawable.addresses_background
    val placeholder = R.drawable.addresses_icon_placeholder
}

/** The dimensions of the addresses widgets. */
object AddressesDimens {
    /**
     * These are R.dimen ids, not sizes; a caller gets pixels by resolving them through Resources.
     */
    val contentPadding = R.dimen.addresses_content_padding
    val checkboxPaddingStart = R.dimen.addresses_checkbox_padding_start
    val radio_icon_size = R.dimen.addresses_radio_icon_size
    val radio_padding = R.dimen.addresses_radio_padding
    val radio_vertical_margin = R.dimen.addresses_radio_vertical_margin
    val warning_icon_size = R.dimen.addresses_warning_icon_size
    val hidden_footer_visible_size = R.dimen.addresses_hidden_footer_visible_size
}
