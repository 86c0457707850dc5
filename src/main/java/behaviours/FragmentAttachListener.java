/*
 * Callback pair for a fragment being attached to or detached from its host.
 */
package behaviours;

import androidx.fragment.app.Fragment;

public interface FragmentAttachListener {
    void onFragmentAttached(Fragment fragment);

    void onFragmentDetached(Fragment fragment);
}
