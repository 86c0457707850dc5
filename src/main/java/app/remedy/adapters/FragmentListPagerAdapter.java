/*
 * Backs a state-saving pager with a growable list of fragments. Pages can be appended or dropped
 * from the end, and each change calls notifyDataSetChanged. Because getItemPosition always answers
 * POSITION_NONE, the pager then discards and rebuilds every page rather than keeping positions.
 */
package app.remedy.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

public class FragmentListPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {

    private final List<Fragment> fragments;

    public FragmentListPagerAdapter(FragmentManager fragmentManager, List<Fragment> initialFragments) {
        super(fragmentManager);
        // Copies the initial list, so later edits to the caller's list cannot change the page
        // count without a notify.
        this.fragments = new ArrayList<>();
        this.fragments.addAll(initialFragments);
    }

    public void addFragment(Fragment fragment) {
        this.fragments.add(fragment);
        notifyDataSetChanged();
    }

    public void removeLastFragment() {
        // On an empty list nothing is removed and no notification is sent.
        if(!this.fragments.isEmpty()) {
            Fragment fragment = this.fragments.get(this.fragments.size() - 1);
            this.fragments.remove(fragment);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    /**
     * Returns the live list; editing it skips notifyDataSetChanged.
     */
    public List<Fragment> getFragments() {
        return this.fragments;
    }
}
