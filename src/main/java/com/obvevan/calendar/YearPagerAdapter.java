package com.obvevan.calendar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.view.YearFragment;

/**
 * Pages of years: page p shows year p + 1. The count holds the pages YearActivity opens on.
 */
public class YearPagerAdapter extends FragmentStatePagerAdapter {

    public YearPagerAdapter(YearActivity yearActivity, FragmentManager fragmentManager) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public Fragment getItem(int position) {
        return YearFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return 1000000;
    }
}
