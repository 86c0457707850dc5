/*
 * Builds the titled entries for the action dropdown from string resources resolved through the
 * given Context. Positions 0 to 8 in the list line up one to one with the branches of
 * ActionFragmentFactory.createFragmentForOption.
 */
package devmode.urlproxy

import android.content.Context
import com.quanerex.android.andesui.dropdown.AndesDropDownItem
import res2.StringIds

class DropdownOptionsProvider(private val context: Context) {
    
    /**
     * Each call creates new items and resolves every title again, so the titles follow the
     * context's current resources.
     */
    fun createActionOptions(): List<AndesDropDownItem> {
        // Reordering entries here without changing the factory opens the wrong editor; swapping
        // set_host and set_path would make "set path" open SetHostFragment.
        return listOf(
            AndesDropDownItem().apply { title = context.getString(StringIds.set_header) },
            AndesDropDownItem().apply { title = context.getString(StringIds.set_host) },
            AndesDropDownItem().apply { title = context.getString(StringIds.set_path) },
            AndesDropDownItem().apply { title = context.getString(StringIds.delete_header) },
            AndesDropDownItem().apply { title = context.getString(StringIds.set_body) },
            AndesDropDownItem().apply { title = context.getString(StringIds.add_header) },
            AndesDropDownItem().apply { title = context.getString(StringIds.add_query) },
            AndesDropDownItem().apply { title = context.getString(StringIds.set_query) },
            AndesDropDownItem().apply { title = context.getString(StringIds.delete_query) }
        )
    }
}
