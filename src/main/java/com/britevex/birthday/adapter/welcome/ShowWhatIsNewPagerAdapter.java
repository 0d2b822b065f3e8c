/*
 * Feeds a view pager with "what is new" pages. Three parallel lists store each page's title, image
 * resource and description resource at the same index. addPage appends to all three together, and
 * the constructor adds a single page. getItem builds a new ShowWhatIsNewFragment from the image
 * and description IDs at the requested position.
 */
package com.britevex.birthday.adapter.welcome;

import com.britevex.R;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.britevex.birthday.fragments.welcome.ShowWhatIsNewFragment;

import java.util.ArrayList;
import java.util.List;

public class ShowWhatIsNewPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Index i of titles, svgIds and explanationIds describes page i. addPage keeps the three lists
     * the same length.
     */
    List<String> titles = new ArrayList<>();
    List<Integer> svgIds = new ArrayList<>();
    List<Integer> explanationIds = new ArrayList<>();
    Context context;

    public ShowWhatIsNewPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;

        addPage(R.string.what_is_new_v174_page_1_section, R.drawable.what_is_new_page_1_cropping, R.string.what_is_new_v174_page_1_description);
    }

    protected void addPage(int tabId, int imageId, int descriptionId) {
        // The title is resolved to a string once, when the page is added, using the context passed
        // to the constructor.
        titles.add(context.getString(tabId));
        svgIds.add(imageId);
        explanationIds.add(descriptionId);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public int getCount() {
        return titles == null ? 0 : titles.size();
    }

    private ShowWhatIsNewFragment createItem(int position) {
        // Each call creates a new fragment instance from the stored resource IDs.
        return position > titles.size() ? null :
                ShowWhatIsNewFragment.createInstance(svgIds.get(position), explanationIds.get(position));
    }

    @Override
    public Fragment getItem(int position) {
        return createItem(position);
    }
}
