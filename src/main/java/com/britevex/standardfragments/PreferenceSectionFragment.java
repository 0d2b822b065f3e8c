/*
 * Settings row whose heading and subtitle come from string resources and whose whole layout is
 * clickable. onClick does nothing here, so subclasses override it to act. onCreateView inflates
 * the row, wires the click, sets the heading and fills the subtitle through getSubtitle, which
 * subclasses can override for computed text.
 */
package com.britevex.standardfragments;

import com.britevex.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class PreferenceSectionFragment  extends BaseFragment implements View.OnClickListener {

    protected View sectionLayout;
    protected TextView sectionHeading;
    protected TextView sectionSubtitle;

    protected int headingId;
    protected int subtitleId;

    public PreferenceSectionFragment(int headingId, int subtitleId) {
        this.headingId = headingId;
        this.subtitleId = subtitleId;
    }

    protected String getSubtitle() {
        // Needs an attached activity, because getApplicationContext returns null otherwise.
        return getApplicationContext().getString(subtitleId);
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_preferences_section_with_action, container, false);

        sectionLayout = view.findViewById(R.id.sectionLayout);
        sectionLayout.setOnClickListener(this);

        sectionHeading = (TextView)view.findViewById(R.id.sectionHeading);
        sectionSubtitle = (TextView)view.findViewById(R.id.sectionSubtitle);

        sectionHeading.setText(headingId);

        updateSubtitle();

        return view;
    }

    /**
     * Can be called again to refresh the text, but only after onCreateView has set
     * sectionSubtitle.
     */
    protected void updateSubtitle() {
        String subTitle = getSubtitle();
        sectionSubtitle.setText(subTitle);
    }
}
