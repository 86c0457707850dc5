/*
 * Names the addresses view ids as object properties; several names are aliases that read the same
 * R.id value.
 */
package res

/** The view ids of the addresses screens and bricks. */
object RowResIds {
    val LABEL_VIEW_LINEAR_LAYOUT = R.id.addresses_label_view_linear_layout
    /**
     * addressesBody and body both read addresses_body, so either name finds the same view.
     */
    val addressesBody = R.id.addresses_body
    val addressesFragment = R.id.addresses_fragment
    val addressesOverlay = R.id.addresses_overlay
    val addressesRoot = R.id.addresses_root
    /**
     * The five addresses_radio_group entries cover the group itself and its error, helper, label
     * and warning icon views.
     */
    val addresses_radio_group = R.id.addresses_radio_group
    val addresses_radio_group_error = R.id.addresses_radio_group_error
    val addresses_radio_group_helper = R.id.addresses_radio_group_helper
    val addresses_radio_group_label = R.id.addresses_radio_group_label
    val addresses_radio_group_warning_icon = R.id.addresses_radio_group_warning_icon
    val body = R.id.addresses_body
    val caret_horizontal = R.id.addresses_caret_horizontal
    val caret_vertical = R.id.addresses_caret_vertical
    /**
     * center and centralLinearLayout are one id, as are left with leftLinearLayout and right with
     * rightLinearLayout; findViewById gives the same view under either name.
     */
    val center = R.id.addresses_central_linear_layout
    val centralLinearLayout = R.id.addresses_central_linear_layout
    val close_button = R.id.addresses_close_button
    val collapsingToolbar = R.id.addresses_collapsing_toolbar
    val container = R.id.addresses_container
    val content = R.id.addresses_content
    val footer = R.id.addresses_footer
    val left = R.id.addresses_left_linear_layout
    val leftLinearLayout = R.id.addresses_left_linear_layout
    val right = R.id.addresses_right_linear_layout
    val rightLinearLayout = R.id.addresses_right_linear_layout
    val scrollView = R.id.addresses_scroll_view
    val superContainer = R.id.addresses_super_container
    val text = R.id.addresses_text
    val title = R.id.addresses_title
    val wrapContentLinearLayout = R.id.addresses_wrap_content_linear_layout
    val wrappedContent = R.id.addresses_wrapped_content
}
