/*
 * Serves a list of fragments as ViewPager pages by position: count, item and title all read the
 * same list, and each title is the fragment's tag or an empty string.
 */
package unnamed;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class SourcePagerAdapter extends FragmentStatePagerAdapter {
    public List<BaseFragment> pages;

    public SourcePagerAdapter(FragmentManager fragmentManager,
            List<BaseFragment> pages) {
        super(fragmentManager);
        // The list is kept by reference, so edits made through getPages change the pages; a
        // PagerAdapter only picks them up after notifyDataSetChanged.
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int i) {
        return pages.get(i).getTagOrEmpty();
    }

    public List<BaseFragment> getPages() {
        return pages;
    }

    @Override
    public BaseFragment getItem(int i) {
        return pages.get(i);
    }
}
