/*
 * Serves a fixed list of pages to a FragmentStatePagerAdapter, titling each by its tag or empty
 * text.
 */
package unnamed;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class QuotePagerAdapter extends FragmentStatePagerAdapter {
    public List<BaseFragment> pages;

    public QuotePagerAdapter(FragmentManager fm, List<BaseFragment> pages) {
        super(fm);
        // Copied, so later changes to the caller's list do not change the pages shown.
        this.pages = new ArrayList<BaseFragment>(pages);
    }

    @Override
    public BaseFragment getItem(int i) {
        return pages.get(i);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int i) {
        return getItem(i).getTagOrEmpty();
    }

}
