/*
 * Settings row with a heading, a subtitle and a toggle for one boolean; subclasses read and store
 * the value through getSettingValue and setSettingValue. onCreateView inflates the row, seeds the
 * toggle from the stored value, then listens for changes. A tap anywhere on the row toggles the
 * switch, which fires onCheckedChanged; that stores the new value and refreshes the subtitle. The
 * subtitle resource is picked from the current value and can be extended by addData.
 */
package com.britevex.standardfragments;

import com.britevex.R;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

public abstract class BooleanPreferenceFragment extends BaseFragment implements  View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    protected View fragment;
    protected View sectionLayout;
    protected  TextView sectionHeading;
    protected TextView sectionSubtitle;
    protected CompoundButton booleanSetting;

    protected int headingId;
    protected int subtitleIdEnabled;
    protected int subtitleIdDisabled;

    public BooleanPreferenceFragment(int headingId, int subtitleIdEnabled, int subtitleIdDisabled) {
        this.headingId = headingId;
        this.subtitleIdEnabled = subtitleIdEnabled;
        this.subtitleIdDisabled = subtitleIdDisabled;
    }

    /**
     * Hook for subclasses to append data to the subtitle; by default it returns the text
     * unchanged.
     */
    protected String addData(String baseString) {
        return baseString;
    }
    protected abstract boolean getSettingValue();
    protected String getSubTitle() {
        int subTitleId = getSubtitleId();

        String subTitle;
        Context context = getApplicationContext();
        // Needs an attached activity, because getApplicationContext returns null otherwise.
        subTitle = context.getString(subTitleId);
        return addData(subTitle);
    }
    protected int getSubtitleId() {
        // Reads the stored value rather than the switch, so setSettingValue must store before
        // updateSubtitle runs; after checking the box, for example, subtitleIdEnabled is used.
        return getSettingValue() ? subtitleIdEnabled : subtitleIdDisabled;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        setSettingValue(checked);
        updateSubtitle();
    }

    @Override
    public void onClick(View view) {
        // Toggling fires onCheckedChanged, so a click on the row and a direct tap on the switch
        // take the same path.
        booleanSetting.toggle();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        fragment = inflater.inflate(R.layout.fragment_preferences_boolean, container, false);

        sectionLayout = fragment.findViewById(R.id.sectionLayout);
        sectionLayout.setOnClickListener(this);

        sectionHeading = (TextView)fragment.findViewById(R.id.sectionHeading);
        sectionSubtitle = (TextView)fragment.findViewById(R.id.sectionSubtitle);
        booleanSetting = (CompoundButton)fragment.findViewById(R.id.booleanSetting);
        // Set before the listener is attached, so the initial value does not trigger
        // setSettingValue.
        booleanSetting.setChecked(getSettingValue());
        booleanSetting.setOnCheckedChangeListener(this);

        sectionHeading.setText(headingId);

        updateSubtitle();

        return fragment;
    }

    protected abstract void setSettingValue(boolean checked);

    public void updateSubtitle() {
        String subTitle = getSubTitle();
        sectionSubtitle.setText(subTitle);
    }

}
