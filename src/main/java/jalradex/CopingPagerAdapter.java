/*
 * Supplies a two-page ViewPager2: page 0 is the analytics fragment and page 1 is the badge list
 * fragment.
 */
package jalradex;

import androidx.fragment.app.Fragment;

import com.quaretec.lunadiary.copingcard.fragment.CopingAnalyticFragment;
import com.quaretec.lunadiary.copingcard.fragment.CopingBadgeListFragment;

import androidx.viewpager2.adapter.FragmentStateAdapter;

/**
 *  Provides two pages: the analytics and the badge list.
 */
public class CopingPagerAdapter extends FragmentStateAdapter {

    public CopingPagerAdapter(Fragment fragment) {
        super(fragment);
    }

    @Override
    public Fragment createFragment(int postition) {
        // Every position other than 0 yields the badge list, so only positions 0 and 1 are
        // requested.
        if (postition == 0) {
            return CopingAnalyticFragment.newInstance();
        }
        else {
            return CopingBadgeListFragment.newInstance();
        }
    }

    @Override
    public int getItemCount() {
        return 2;
    }
}
