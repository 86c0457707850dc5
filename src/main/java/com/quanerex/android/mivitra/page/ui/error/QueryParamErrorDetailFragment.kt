/*
 * Shows a list of query parameter errors with fixed title, message and retry texts. The fragment
 * is its own AndesList delegate: getItemCount reports the list size and getItem wraps an
 * ErrorItemView for the entry at that index. onViewCreated binds the views, sets the delegate,
 * fills the texts and gives the toolbar a close action.
 */
package com.quanerex.android.mivitra.page.ui.error

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.quanerex.android.andesui.list.AndesList
import com.quanerex.android.andesui.list.size.AndesListViewItemSize
import com.quanerex.android.andesui.list.utils.AndesListDelegate
import com.quanerex.android.andesui.list.AndesListViewItem
import com.quanerex.android.andesui.list.AndesListViewItemSimple
import com.quanerex.android.andesui.textview.AndesTextView
import com.quanerex.android.mivitra.page.error.QueryParamErrorInfo
import com.quanerex.android.uicomponents.toolbar.MeliToolbar
import com.quanerex.android.uicomponents.toolbar.ToolbarConfiguration
import resources2.EmptyStateTexts
import resources2.Layouts
import resources2.ViewIds

internal class QueryParamErrorDetailFragment(private val queryParamErrorList: List<QueryParamErrorInfo>) :
    Fragment(), AndesListDelegate {

    private var errorList: AndesList? = null
    private var toolbar: MeliToolbar? = null
    private var titleView: AndesTextView? = null
    private var actionView: AndesTextView? = null
    private var messageView: AndesTextView? = null

    @SuppressLint("SetTextI18n")
    override fun getItem(andesList: AndesList, view: View, index: Int): AndesListViewItem {
        // A detached fragment has no context, so a blank item is returned instead of a row.
        val context = context ?: return createEmptyItem()
        // index must be below the list size, which getItemCount reports; otherwise this throws
        // IndexOutOfBoundsException.
        val errorInfo = queryParamErrorList[index]
        return AndesListViewItemSimple(
            context = context,
            showDivider = true,
            viewType = AndesListViewItemSize.MEDIUM,
            itemView = createErrorItemView(
                context = context,
                title = errorInfo.queryParamName,
                description = errorInfo.errorMessage
            )
        )
    }

    private fun createEmptyItem(): AndesListViewItem = AndesListViewItem()

    /**
     * An empty list yields zero rows, leaving just the texts and toolbar.
     */
    override fun getItemCount(andesList: AndesList): Int = queryParamErrorList.size

    /**
     * Rows are display only; clicks do nothing.
     */
    override fun onItemClick(andesList: AndesList, index: Int) {}

    /**
     * Inflated without attaching; the fragment manager adds the view to its container.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(Layouts.andes_list_fragment, container, false)

    /**
     * getView already returns the inflated root here, which bindToolbarTitle relies on before the
     * fields are bound.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        bindToolbarTitle()
        errorList = view.findViewById(ViewIds.error_list)
        toolbar = view.findViewById(ViewIds.error_detail_toolbar)
        titleView = view.findViewById(ViewIds.error_component_title)
        messageView = view.findViewById(ViewIds.error_component_message)
        actionView = view.findViewById(ViewIds.error_action_button)
        // The delegate is set only after the lookup, so a layout without the list id gets no
        // delegate at all.
        errorList?.setDelegate(this)
        queryParamErrorList.forEachIndexed { index, _ -> errorList?.let { getItem(it, view, index) } }
        bindTexts()
        configureToolbar()
        super.onViewCreated(view, savedInstanceState)
    }

    private fun bindToolbarTitle() {
        val meliToolbar = view?.findViewById<MeliToolbar>(ViewIds.error_detail_toolbar)
        meliToolbar?.setTitle(meliToolbar.context?.getString(EmptyStateTexts.ml_errors_page_titles_client_error))
    }

    /**
     * The close action is tied to the hosting activity; requireActivity throws if the fragment is
     * not attached, which does not happen during onViewCreated.
     */
    private fun configureToolbar() {
        toolbar?.apply {
            setElevation(4f)
            applyNavigationAction(requireActivity(), ToolbarConfiguration.Action.CLOSE)
        }
    }

    private fun bindTexts() {
        titleView?.text =
            getString(EmptyStateTexts.ml_errors_incorrect_query_param_TItle)
        messageView?.text =
            getString(EmptyStateTexts.ml_errors_incorrect_query_param_Description)
        actionView?.text = getString(EmptyStateTexts.ml_errors_retry_cta)
    }

    companion object {
        /**
         * Null fields are replaced with fixed English fallback texts so a null field never leaves
         * a row blank, e.g. a null queryParamName shows No name received.
         */
        private fun createErrorItemView(
            context: Context,
            title: String?,
            description: String?
        ): ErrorItemView = ErrorItemView(context).apply {
            setContent(
                title = title ?: "No name received",
                description = description ?: "No error message received"
            )
        }
    }
}
