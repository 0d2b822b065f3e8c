/*
 * Shows the Apply menu item only while the typed template name is non-empty and not already used
 * by another saved message. The names in use are read once, at construction, from
 * UserMessageManager. The template being edited is dropped from that set, so it can keep its own
 * name. Every text change re-runs the check.
 */
package com.britevex.birthday.domain.messaging;

import com.britevex.R;

import android.text.Editable;
import android.text.TextWatcher;

import com.britevex.standardfragments.MockedFragmentActivity;

import java.util.Set;

public class CheckNameAndEnableApply implements TextWatcher {
    MockedFragmentActivity parent;
    Set<String> names;
    String nameOfEditedTemplate;

    public CheckNameAndEnableApply(MockedFragmentActivity parent,String nameOfEditedTemplate) {
        this.parent = parent;
        // getNames builds a new HashSet, so removing the edited name below leaves the manager's
        // messages untouched.
        names = UserMessageManager.getInstance(parent).getNames();
        if (nameOfEditedTemplate!=null)
            names.remove(nameOfEditedTemplate);
    }

    private void updateVisibility(CharSequence s) {
        String text = s.toString();
        boolean newVisible = (text.length()==0) ? false : true;
        if (newVisible) {
            // The match is exact and case-sensitive, so "default" does not clash with a stored
            // "Default".
            if (names.contains(text)) {
                newVisible = false;
            }
        }
        parent.setMenuVisible(R.id.menu_apply,newVisible);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,int count) {
        updateVisibility(s);
    }

    @Override
    public void afterTextChanged(Editable s) { }

}
