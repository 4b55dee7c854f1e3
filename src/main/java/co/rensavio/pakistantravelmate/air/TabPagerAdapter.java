package co.rensavio.pakistantravelmate.air;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Pages of the weekly schedule, in the order of the tabs: Departure, then Arrival.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Position 0 is the Departure tab and every other position gives Arrival. Each call makes
        // a new fragment.
        if (position == 0)
            return new PIADeparture();
        return new PIAArrival();
    }

    @Override
    public int getCount() {
        // One page per tab; changing this count means changing getItem to match.
        return 2;
    }
}
