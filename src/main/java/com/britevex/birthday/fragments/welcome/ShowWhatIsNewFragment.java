/*
 * Shows one "what's new" page: an explanation string and an SVG illustration, each named by a
 * resource id. createInstance sets the two ids on a new fragment. onSaveInstanceState writes them
 * to the bundle and onCreate reads them back when the fragment is recreated. Either way, the ids
 * are in place before onCreateView inflates the page layout and fills in the text and image.
 */
package com.britevex.birthday.fragments.welcome;

import com.britevex.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caverock.androidsvg.SVGImageView;
import com.britevex.standardfragments.BaseFragment;

public class ShowWhatIsNewFragment extends BaseFragment {
    public static final String EXPLANATION_ID = "Explanation";
    public static final String SVG_ID = "Svg";
    public static final String HEADING_ID = "Heading";

    protected int svgResourceId;
    protected int explanationId;

    /**
     * The ids are set as plain fields, so they survive recreation only through the saved-state
     * bundle handled below.
     */
    public static ShowWhatIsNewFragment createInstance(int svgResourceId, int explanationId) {
        ShowWhatIsNewFragment fragment = new ShowWhatIsNewFragment();
        fragment.explanationId = explanationId;
        fragment.svgResourceId = svgResourceId;

        return fragment;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(SVG_ID,svgResourceId);
        outState.putInt(EXPLANATION_ID,explanationId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The bundle is null on first creation, and then the fields keep the values from
        // createInstance.
        if ( savedInstanceState != null ) {
            svgResourceId = savedInstanceState.getInt(SVG_ID);
            explanationId = savedInstanceState.getInt(EXPLANATION_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_what_is_new_page, container, false);

        updateText(view);
        addSVGImage(view);

        return view;
    }

    private void updateText(View view) {
        TextView explanationText = (TextView) view.findViewById(R.id.explanationText);
        // setText(int) treats explanationId as a string resource id, not as a number to display.
        explanationText.setText(explanationId);
    }

    private void addSVGImage(View view) {
        // The image view is built in code, so each onCreateView adds one new SVGImageView to the
        // freshly inflated layout.
        SVGImageView svgImageView = new SVGImageView(getActivity());
        svgImageView.setImageResource(svgResourceId);
        // adjustViewBounds, with MATCH_PARENT in both directions, lets the illustration fill its
        // container while keeping its aspect ratio.
        svgImageView.setAdjustViewBounds(true);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.illustrationLayout);
        layout.addView(svgImageView,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }
}
