/*
 * Adds one trailing page to the what's new pager. Each override asks isPhotoToPdfPage first and
 * hands every other position to the parent unchanged.
 */
package com.britevex.birthday.adapter.welcome;

import com.britevex.R;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.britevex.birthday.fragments.welcome.WhatIsNewPhotoToPDF;

/**
 * The what's new pages followed by one more page that presents the PhotoToPDF app.
 */
public class ShowWhatIsNewPagerAdapterPhotoToPDF extends ShowWhatIsNewPagerAdapter {
    private final String photoToPdfTitle;

    public ShowWhatIsNewPagerAdapterPhotoToPDF(FragmentManager fm, Context context) {
        super(fm, context);
        photoToPdfTitle = context.getString(R.string.what_is_new_phototopdf_section);
    }

    private boolean isPhotoToPdfPage(int position) {
        // super.getCount() skips the +1 override below, so with three parent pages only position 3
        // is the extra page, and positions 0 to 2 stay the parent's.
        return position == super.getCount();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return isPhotoToPdfPage(position) ? photoToPdfTitle : super.getPageTitle(position);
    }

    @Override
    public int getCount() {
        return super.getCount() + 1;
    }

    @Override
    public Fragment getItem(int position) {
        return isPhotoToPdfPage(position) ? new WhatIsNewPhotoToPDF() : super.getItem(position);
    }
}
