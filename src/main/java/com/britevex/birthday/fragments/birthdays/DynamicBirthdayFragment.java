/*
 * Hosts the pager of birthday pages and a contextual action mode for selecting entries.
 * onCreateView inflates the layout and connects the pager to a DynamicBirthdayPagerAdapter built
 * on the activity's support fragment manager, and onShowFriendsChanged builds that adapter again.
 * onStartSelection opens the action mode. However the mode ends, through the apply item, through
 * onPause or otherwise, onDestroyActionMode clears the field and onSelectionFinished calls
 * Refresh.requested.
 */
package com.britevex.birthday.fragments.birthdays;

import com.britevex.R;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.britevex.birthday.adapter.birthdays.DynamicBirthdayPagerAdapter;
import com.britevex.birthday.domain.contacts.db.Refresh;
import com.britevex.standardfragments.AdvertisementFragment;

public class DynamicBirthdayFragment extends AdvertisementFragment {

    View root;
    ViewPager viewPager;
    DynamicBirthdayPagerAdapter pagerAdapter;

    protected ActionMode actionMode = null;

    public void initViewPager() {
        // Before onCreateView has inflated the root, there is nothing to attach to, so an early
        // onShowFriendsChanged does nothing.
        if (root==null) return;
        View view = root.findViewById(R.id.pager);
        // Returns quietly if the inflated layout has no pager view.
        if (view == null) return;
        viewPager = (ViewPager) view;
        FragmentActivity activity = getActivity();
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // A new adapter is made on each call, so the pages are rebuilt when the friends setting
        // changes.
        pagerAdapter = new DynamicBirthdayPagerAdapter(fragmentManager,activity);
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.activity_dynamic_birthday, container, false);
        initViewPager();
        return root;
    }

    private ActionMode.Callback actionModeCallback = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // Inflate a menu resource providing context menu items
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.menu_context_menu, menu);
            return true;
        }

        // Called each time the action mode is shown. Always called after onCreateActionMode, but
        // may be called multiple times if the mode is invalidated.
        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false; // Return false if nothing is done
        }

        // Called when the user selects a contextual menu item
        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            if (item.getItemId()== R.id.menu_apply) {
                // Finishing the mode leads to onDestroyActionMode, which requests the refresh.
                mode.finish();
                return true;
            } else return false;
        }

        // Called when the user exits the action mode
        @Override
        public void onDestroyActionMode(ActionMode mode) {
            actionMode = null;
            onSelectionFinished();
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        if (actionMode != null) {
            // Finishing here runs onDestroyActionMode, so leaving the screen also ends the
            // selection and requests a refresh.
            actionMode.finish();
            actionMode = null;
        }
    }

    protected void onSelectionFinished() {
        Refresh.requested();
    }

    public void onShowFriendsChanged() {
        initViewPager();
    }

    protected void onStartSelection() {
        // startActionMode can return null, which is why onPause checks the field before finishing
        // it.
        actionMode = getActivity().startActionMode(actionModeCallback);
    }
}
