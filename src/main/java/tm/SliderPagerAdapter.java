/*
 * Supplies one slider fragment per content item to a ViewPager. Every fragment gets the shared
 * layout style, callback and starting position along with its own index. A failure while building
 * a fragment is reported to CrashTracker before being rethrown.
 */
package tm;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.quanerex.android.commons.crashtracking.CrashTracker;
import com.quanerex.android.commons.crashtracking.TrackableException;
import com.quanerex.android.draftandesui.callbacks.SliderContentCallback;
import com.quanerex.android.draftandesui.model.AssetLayoutStyle;
import com.quanerex.android.draftandesui.model.Content;
import com.quanerex.android.draftandesui.ui.fragments.SliderItemFragment;

import java.util.List;

public class SliderPagerAdapter extends FragmentPagerAdapter {

    /**
     * Prefix for the crash-tracking and exception messages that getItem produces.
     */
    private final static String TAG = "a";

    private final List<Content> items;
    private final AssetLayoutStyle layoutStyle;
    private final SliderContentCallback callback;
    /**
     * Handed unchanged to every fragment, alongside that fragment's own position.
     */
    private final int initialPosition;

    public SliderPagerAdapter(FragmentManager fm, List<Content> items, AssetLayoutStyle layoutStyle, SliderContentCallback callback, int initialPosition) {
        super(fm);
        this.items = items;
        this.layoutStyle = layoutStyle;
        this.callback = callback;
        this.initialPosition = initialPosition;
    }

    /**
     * Builds the fragment for a position. Any exception, including a null list or an out-of-range
     * index, is sent to CrashTracker and then rethrown wrapped in an IllegalStateException.
     */
    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        try {
            fragment = SliderItemFragment.newInstance(items.get(position), layoutStyle, callback, position, initialPosition);
        } catch (Exception ex) {
            CrashTracker.logException(new TrackableException(TAG + " getItem()", ex));
            // The original exception is kept as the cause, and the message names the position,
            // e.g. "a getItem() failed for position 3".
            throw new IllegalStateException(TAG + " getItem() failed for position " + position, ex);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the pager asks for no fragments instead of failing here.
        return items == null ? 0 : items.size();
    }
}
