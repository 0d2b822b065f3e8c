/*
 * Promotes other apps. On creation, each setup method puts an SVG illustration into a layout slot
 * and wires one or two buttons. A button click opens an app store page whose address comes from a
 * string resource. The setup methods look views up by id, so they are called only after
 * super.onCreate and the action bar setup.
 */
package com.britevex.marketing.activities;

import com.britevex.R;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.caverock.androidsvg.SVGImageView;
import com.britevex.standardfragments.AppIcon;
import com.britevex.standardfragments.AppStoreOpener;
import com.britevex.standardfragments.MockedFragmentActivity;
import com.britevex.standardfragments.ShowTitle;

public class EvenMore extends MockedFragmentActivity {

    public void setupPhotoToPdf()
    {
        this.setGotoListener(R.id.evenMorePhotoToPDFGotoFree,R.string.fragment_more_even_more_phototopdf);
    }

    /**
     * Only the resource id is stored, so the URL string is resolved when the button is clicked,
     * not when the listener is attached.
     */
    protected void setGotoListener(int buttonId, final int urlId) {
        View button = findViewById(buttonId);
        button.setOnClickListener(new LinkClickListener(this,urlId));
    }

    public void setupBirthdays()
    {
        this.addIllustration(R.id.illustrationLayout, R.drawable.more_birthdays);
        this.setGotoListener(R.id.evenMoreBirthdaysGotoFree,R.string.fragment_more_even_more_birthdays_free);
        this.setGotoListener(R.id.evenMoreBirthdaysGotoPaid,R.string.fragment_more_even_more_birthdays_paid);
    }

    /**
     * Builds the SVG view in code and appends it to the parent, sized to fill it. The parent id
     * must refer to a LinearLayout, or the cast throws ClassCastException.
     */
    protected void addIllustration(int parentViewId, int imageResource) {
        SVGImageView image = new SVGImageView(this);
        image.setImageResource(imageResource);

        LinearLayout parentView = (LinearLayout) findViewById(parentViewId);
        parentView.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    public void setupBetterTimer()
    {
        this.addIllustration(R.id.illustrationLayoutTimer,R.drawable.more_bettertimer);
        this.setGotoListener(R.id.evenMoreBetterTimerGotoFree,R.string.fragment_more_even_more_bettertimer_free);
        this.setGotoListener(R.id.evenMoreBetterTimerGotoPaid,R.string.fragment_more_even_more_bettertimer_paid);
    }

    public void setupCallLog()
    {
        this.addIllustration(R.id.illustrationLayoutCallLog,R.drawable.more_call_log);
        this.setGotoListener(R.id.evenMoreCallLogGotoFree,R.string.fragment_more_even_more_calllog_free);
        this.setGotoListener(R.id.evenMoreCallLogGotoPaid,R.string.fragment_more_even_more_calllog_paid);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_even_more;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setActionbarActions(ShowTitle.TITLE_VISIBLE, AppIcon.BACK);

        // Each setup call targets its own view ids and illustration slot, so the order of these
        // calls only decides the order in which listeners are attached.
        this.setupPhotoToPdf();
        this.setupBirthdays();
        this.setupBetterTimer();
        this.setupCallLog();
    }

    /**
     * An inner, non-static class, so getString in onClick resolves through the enclosing activity.
     * The stored activity is the context handed to the store opener.
     */
    protected class LinkClickListener implements View.OnClickListener {
        Activity activity;
        int stringId;

        public LinkClickListener(Activity activity, int stringId) {
            this.activity = activity;
            this.stringId = stringId;
        }

        @Override
        public void onClick(View v) {
            String url = getString(stringId);
            AppStoreOpener.openAppStorePage(activity, url);
        }
    }
}
