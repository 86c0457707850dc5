/*
 * Maps a URL proxy action choice to a new editor fragment, starting either from a dropdown
 * position or from an ActionType value. Both methods build a fresh fragment on every call and
 * return null for anything they do not match. The integer positions 0 to 8 follow the order of the
 * list built by DropdownOptionsProvider.createActionOptions, so a selected dropdown index can be
 * passed straight in.
 */
package devmode.urlproxy

import androidx.fragment.app.Fragment
import com.quanerex.android.developer_mode.data.model.urlproxy.ActionType
import com.quanerex.android.developer_mode.ui.fragments.urlproxy.AddHeaderFragment
import com.quanerex.android.developer_mode.ui.fragments.urlproxy.AddQueryFragment
import com.quanerex.android.developer_mode.ui.fragments.urlproxy.DeleteHeaderFragment
import com.quanerex.android.developer_mode.ui.fragments.urlproxy.DeleteQueryFragment
import com.quanerex.android.developer_mode.ui.fragments.urlproxy.SetBodyFragment
import com.quanerex.android.developer_mode.ui.fragments.urlproxy.SetHeaderFragment
import com.quanerex.android.developer_mode.ui.fragments.urlproxy.SetHostFragment
import com.quanerex.android.developer_mode.ui.fragments.urlproxy.SetPathFragment
import com.quanerex.android.developer_mode.ui.fragments.urlproxy.SetQueryFragment

class ActionFragmentFactory {
    
    // Option indexes follow the order of the action dropdown entries
    fun createFragmentForOption(actionOption: Int): Fragment? {
        // Any index outside 0..8 returns null, so callers must handle null; for example, index 4
        // gives SetBodyFragment, which matches the fifth dropdown title, set_body.
        return when (actionOption) {
            0 -> SetHeaderFragment()
            1 -> SetHostFragment()
            2 -> SetPathFragment()
            3 -> DeleteHeaderFragment()
            4 -> SetBodyFragment()
            5 -> AddHeaderFragment()
            6 -> AddQueryFragment()
            7 -> SetQueryFragment()
            8 -> DeleteQueryFragment()
            else -> null
        }
    }
    
    /**
     * Keep this mapping, the index mapping above and the dropdown list in step: a new action needs
     * a branch in both whens and an entry at the same position in the dropdown.
     */
    fun createFragmentForType(actionType: ActionType): Fragment? {
        return when (actionType) {
            ActionType.SET_HEADER -> SetHeaderFragment()
            ActionType.SET_HOST -> SetHostFragment()
            ActionType.SET_PATH -> SetPathFragment()
            ActionType.DELETE_HEADER -> DeleteHeaderFragment()
            ActionType.SET_BODY -> SetBodyFragment()
            ActionType.ADD_HEADER -> AddHeaderFragment()
            ActionType.ADD_QUERY -> AddQueryFragment()
            ActionType.SET_QUERY -> SetQueryFragment()
            ActionType.DELETE_QUERY -> DeleteQueryFragment()
            else -> null
        }
    }

    private companion object
}
