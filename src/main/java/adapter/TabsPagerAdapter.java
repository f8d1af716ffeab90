/*
 * Supplies the pages of the tab pager: each position maps to a new fragment of a fixed kind. The
 * page count comes from the constructor, not from that mapping, so the two must agree.
 */
package adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import shipping.CekOngkirFragment;
import shipping.CekResiFragment;
import shipping.KursFragment;
import shipping.PanduanFragment;
import shipping.ResiListFragment;

/**
 * One page per tab, in the tab order of MainActivity.
 */
public class TabsPagerAdapter extends FragmentStatePagerAdapter {

    private final int tabCount;

    public TabsPagerAdapter(FragmentManager fm, int tabCount) {
        super(fm);
        this.tabCount = tabCount;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions 0 to 3 each have their own fragment. Position 4 and any higher position fall
        // through to PanduanFragment, so a tabCount above 5 repeats that page.
        switch (position) {
            case 0:
                return new CekResiFragment();
            case 1:
                return new CekOngkirFragment();
            case 2:
                return new ResiListFragment();
            case 3:
                return new KursFragment();
            default:
                return new PanduanFragment();
        }
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
