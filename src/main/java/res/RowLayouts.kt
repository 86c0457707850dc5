/*
 * Lists addresses layout ids as object properties. Without @JvmField or const, Java code reaches
 * each one through a getter on RowLayouts.INSTANCE.
 */
package res

/** The layouts of the addresses screens and bricks. */
object RowLayouts {
    /**
     * The upper-case entries pick a row arrangement: center, label, left and right, or center with
     * wrap.
     */
    val CENTER_LAYOUT = R.layout.addresses_row_center
    val LABEL_ROW = R.layout.addresses_label_row
    val LEFT_AND_RIGHT_LAYOUT = R.layout.addresses_row_left_and_right
    val ONLY_CENTER_AND_WRAP_LAYOUT = R.layout.addresses_row_center_wrap
    val addressesFlox = R.layout.addresses_flox
    val addresses_radio_group = R.layout.addresses_radio_group
    val addresses_selector_map = R.layout.addresses_selector_map
    val flox_dialog = R.layout.addresses_flox_dialog
    val matchParentBody = R.layout.addresses_body_match_parent
    val tooltip_view = R.layout.addresses_tooltip_view
    val wrapContentBody = R.layout.addresses_body_wrap_content
}
