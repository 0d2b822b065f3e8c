/*
 * Inflates a fixed "what's new" page whose only behaviour is a button that opens an app store
 * page. The store key is read from a string resource at click time and handed to AppStoreOpener
 * with the activity.
 */
package com.britevex.birthday.fragments.welcome;

import com.britevex.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.britevex.standardfragments.AppStoreOpener;
import com.britevex.standardfragments.BaseFragment;

public class WhatIsNewPhotoToPDF extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_what_is_new_phototopdf, container, false);
        root.findViewById(R.id.showStore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getString runs inside the click, so the fragment must still be attached when the
                // button is pressed.
                String urlKey = getString(R.string.fragment_more_even_more_phototopdf);
                AppStoreOpener.openAppStorePage(getActivity(),urlKey);
            }
        });
        return root;
    }
}
