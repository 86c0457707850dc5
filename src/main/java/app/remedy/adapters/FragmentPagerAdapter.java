/*
 * Feeds a pager a fixed list of ItemManualInputFragment pages given at construction; POSITION_NONE
 * makes every data-set change rebuild all pages.
 */
package app.remedy.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.quanerex.android.remedy.challenges.fragments.ItemManualInputFragment;

import java.util.ArrayList;
import java.util.List;

public class FragmentPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

    private final FragmentManager fragmentManager;
    private final List<ItemManualInputFragment> fragments;

    public FragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragmentManager = fm;
        this.fragments = new ArrayList<>();
        // Each element is cast, so a fragment of any other type throws ClassCastException here,
        // during construction.
        for(Fragment fragment : fragments) {
            this.fragments.add((ItemManualInputFragment) fragment);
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
     * Returns the live, typed list, so callers read the page fragments without casting.
     */
    public List<ItemManualInputFragment> getFragments() {
        return this.fragments;
    }
}
