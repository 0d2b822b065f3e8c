/*
 * Supplies a pager with birthday list pages. The constructor fixes the page count from
 * FacebookEnabledPrefs, getItem builds a new fragment for each position, and getPageTitle fills
 * the title list on first use. With the preference off, only the events and contacts pages
 * (positions 0 and 1) exist. With it on, the friends and everybody pages (positions 2 and 3)
 * follow.
 */
package com.britevex.birthday.adapter.birthdays;

import com.britevex.R;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.britevex.birthday.fragments.birthdays.ContactListFragment;
import com.britevex.birthday.fragments.birthdays.EventListFragment;
import com.britevex.birthday.fragments.birthdays.EverybodyListFragment;
import com.britevex.birthday.fragments.birthdays.FriendListFragment;
import com.britevex.birthday.fragments.contacts.ContactDataFragmentBase;
import com.britevex.facebook.preferences.FacebookEnabledPrefs;

import java.util.ArrayList;
import java.util.List;

public class DynamicBirthdayPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Indexed by page position and filled only on the first getPageTitle call.
     */
    List<String> titles = new ArrayList<String>();
    Context context = null;
    /**
     * The preference is read once, in the constructor, so changing it later does not change the
     * count of this adapter.
     */
    protected int numberOfPages = 2;

    public DynamicBirthdayPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
        numberOfPages = (FacebookEnabledPrefs.isFacebookEnabled(context)) ? 4 : 2;
    }

    /**
     * Always adds all four titles, even when only two pages exist; clearing first keeps repeated
     * calls from adding duplicates.
     */
    private void updateTitles() {
        titles.clear();
        titles.add(context.getString(R.string.page_title_events));
        titles.add(context.getString(R.string.page_title_contacts));
        titles.add(context.getString(R.string.page_title_friends));
        titles.add(context.getString(R.string.page_title_everybody));
    }

    @Override
    public int getCount() {
        return numberOfPages;
    }

    @Override
    public Fragment getItem(int i) {
        // Valid positions are 0 up to getCount() - 1, so at most 3; any other position falls
        // through the switch and returns null.
        ContactDataFragmentBase fragment = null;
        switch (i) {
            case 0:
                fragment = new EventListFragment();
                break;
            case 1:
                fragment = new ContactListFragment();
                break;
            case 2:
                fragment = new FriendListFragment();
                break;
            case 3:
                fragment = new EverybodyListFragment();
                break;
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int i) {
        // An index past 3 makes ArrayList.get throw IndexOutOfBoundsException.
        if (titles.size() == 0) updateTitles();

        return titles.get(i);
    }
}
