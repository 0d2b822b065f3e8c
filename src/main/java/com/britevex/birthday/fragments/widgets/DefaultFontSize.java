/*
 * Handles the switch for using the default widget font size, along with the custom size rows that
 * depend on it. The switch state is saved to WidgetDefaultFontSizePreference at once.
 * onSubtitleChanged then rereads it, updates the subtitle, and hides the name and subtitle size
 * rows and their separators while the default is in use. The subtitle size row also obeys a
 * visibility set by the caller. Every refresh, including the first in onCreate, notifies the
 * optional PreferenceChanged listener.
 */
package com.britevex.birthday.fragments.widgets;

import com.britevex.R;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.britevex.birthday.preferences.widgets.WidgetDefaultFontSizePreference;
import com.britevex.standardfragments.ActivityComponent;
import com.britevex.standardfragments.MockedFragmentActivity;

public class DefaultFontSize  extends ActivityComponent {
    protected View sectionFontSizeName;
    protected View sectionFontSizeNameSeparator;

    protected View sectionFontSizeSubtitle;
    protected View sectionFontSizeSubtitleSeparator;

    protected View section;
    protected TextView subtitle;
    protected CompoundButton checkbox;

    protected PreferenceChanged preferenceChangeListener;
    /**
     * Consulted only while the default size is off; it starts as VISIBLE.
     */
    private int fontSizeSubtitleVisibility = View.VISIBLE;

    public DefaultFontSize(MockedFragmentActivity parent, PreferenceChanged preferenceChangeListener) {
        super(parent);
        this.preferenceChangeListener = preferenceChangeListener;
    }

    private void setVisibility(int visibility) {
        sectionFontSizeName.setVisibility(visibility);
        sectionFontSizeNameSeparator.setVisibility(visibility);
    }

    /**
     * Only stores the value, which takes effect on the next onSubtitleChanged; calling it before
     * onCreate applies it to the first layout.
     */
    public void setSubtitleVisibility(int visibility) {
        fontSizeSubtitleVisibility = visibility;
    }

    private void setVisibilitySubtitle(int visibility) {
        sectionFontSizeSubtitle.setVisibility(visibility);
        sectionFontSizeSubtitleSeparator.setVisibility(visibility);
    }



    @Override
    public void onCreate() {
        checkbox            = (CompoundButton)  getParent().findView(R.id.defaultFontSize);
        section             =   getParent().findView(R.id.section_defaultFontSize);
        subtitle            =  (TextView)getParent().findView(R.id.subtitle_defaultFontSize);
        sectionFontSizeName = getParent().findView(R.id.section_fontSizeName);
        sectionFontSizeNameSeparator = getParent().findView(R.id.section_fontSizeNameSeparator);

        sectionFontSizeSubtitle = getParent().findView(R.id.section_fontSizeSubtitle);
        sectionFontSizeSubtitleSeparator = getParent().findView(R.id.section_fontSizeSubtitleSeparator);


        boolean checked = WidgetDefaultFontSizePreference.load(getParent());
        // The stored state is set before the listener is attached, so restoring it does not save
        // it again or notify.
        checkbox.setChecked(checked);
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                WidgetDefaultFontSizePreference.save(getParent(),isChecked);
                onSubtitleChanged();
            }
        });

        section.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the row goes through toggle, which fires the checkbox listener above.
                checkbox.toggle();
            }
        });

        onSubtitleChanged();
    }

    public void onSubtitleChanged() {
        boolean fontSizeDefault = WidgetDefaultFontSizePreference.load(getParent());

        String text;
        if ( fontSizeDefault )
            text = getParent().getString(R.string.fragment_preferences_widget_font_size_subtitle_checked);
        else
            text = getParent().getString(R.string.fragment_preferences_widget_font_size_subtitle_unchecked);

        subtitle.setText(text);

        // Example: with the default on, all four rows are GONE. With the default off and
        // fontSizeSubtitleVisibility set to GONE, the name rows show and the subtitle rows stay
        // hidden.
        setVisibility(fontSizeDefault?View.GONE:View.VISIBLE);
        setVisibilitySubtitle(fontSizeDefault?View.GONE:fontSizeSubtitleVisibility);

        // The listener is optional, so it is called only when present.
        if ( preferenceChangeListener != null )
            preferenceChangeListener.onPreferenceChanged();
    }
}
