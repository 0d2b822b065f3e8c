/*
 * Base for contact-details sections. A subclass passes a layout id; onCreateView inflates that
 * layout and finds the views with ids heading and data. The subclass fills data with rows from
 * createDataRow in its onContactUpdated. onResume calls onContactUpdated again with the stored
 * contact, which is null until a subclass stores one.
 */
package com.britevex.birthday.fragments.contacts;

import com.britevex.R;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.britevex.contacts2.Contact;
import com.britevex.standardfragments.BaseFragment;

public abstract class ContactDetailsFragmentBase extends BaseFragment implements ContactDetailsFragmentInterface {
    /**
     * The layout id comes from the constructor, and the two view ids are fixed to R.id.heading and
     * R.id.data. Every layout passed in must therefore contain both.
     */
    protected int layoutIdSection;
    protected int resourceIdHeading;
    protected int resourceIdData;

    protected Contact contact;

    View heading;
    ViewGroup data;

    public ContactDetailsFragmentBase(int layoutIdSection){
        this.layoutIdSection = layoutIdSection;
        resourceIdHeading = R.id.heading;
        resourceIdData = R.id.data;
    }

    public void clearData(){
        data.removeAllViews();
    }

    /**
     * Inflates against data so the row gets its layout parameters, but does not attach it; the
     * caller must call data.addView.
     */
    protected View createDataRow(int id){
        LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View vi = inflater.inflate(id, data, false);
        return vi;
    }

    public void hideHeadingAndData(){
        heading.setVisibility(View.GONE);
        data.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(
                layoutIdSection,
                container,
                false);

        heading = view.findViewById(resourceIdHeading);
        data = (ViewGroup) view.findViewById(resourceIdData);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the section from the stored contact each time the fragment resumes, so the
        // subclass must handle a null contact.
        onContactUpdated(contact);
    }

    public void showHeadingAndData(){
        heading.setVisibility(View.VISIBLE);
        data.setVisibility(View.VISIBLE);
    }
}
