/*
 * Manages the filter that picks which event types one widget shows. The filter is a bitmask stored
 * per widget id. onInitFilter unpacks it into four public booleans, and onSubtitleChanged turns
 * them into a comma-separated label. Tapping the row opens ContentFilterDialogFragment with the
 * current mask and widget id, and its callback reloads the stored mask and refreshes the label.
 * setWidgetId must be called before onCreate, because onCreate loads the filter for that id.
 */
package com.britevex.birthday.fragments.widgets;

import com.britevex.R;

import android.view.View;
import android.widget.TextView;

import com.britevex.birthday.dialogs.widgets.ContentFilterDialogFragment;
import com.britevex.birthday.domain.utils.TextUtils;
import com.britevex.birthday.preferences.Preferences;
import com.britevex.standardfragments.ActivityComponent;
import com.britevex.standardfragments.MockedFragmentActivity;

public class ContentFilter extends ActivityComponent implements ContentFilterDialogFragment.ContentFilterChanged {
    /**
     * Stays 0 until setWidgetId is called.
     */
    int         widgetId;
    protected TextView subtitle_content_filter;
    protected View section_contentFilter;

    /**
     * All four default to true, and a stored mask of 0 sets them all to true, so an unfiltered
     * widget reads as every type enabled.
     */
    public boolean birthdays    = true;
    public boolean annual       = true;
    public boolean other        = true;
    public boolean custom       = true;

    /**
     * The mask last loaded from preferences; getFilter builds its own mask from the booleans and
     * does not update this field.
     */
    int filter;

    public ContentFilter(MockedFragmentActivity parent) {
        super(parent);
    }

    public void setWidgetId(int widgetId) {
        this.widgetId = widgetId;
    }

    // Filter bits: 1 birthday, 2 annual, 4 other, 8 custom; 0 means unfiltered
    private void onInitFilter() {
        filter = Preferences.getWidgetFilter(widgetId);

        // Example: mask 5 makes birthdays and other true, and annual and custom false.
        if ( filter != 0 ) {
            birthdays   = ((filter & 1 ) != 0);
            annual      = ((filter & 2 ) != 0);
            other       = ((filter & 4 ) != 0);
            custom      = ((filter & 8 ) != 0);
        } else {
            birthdays = annual = other = custom = true;
        }
    }

    /**
     * Packs the booleans back into the same bits; all four true gives 15, and it returns 0 only
     * when every flag is false.
     */
    public int getFilter() {
        int filter = 0;
        if ( birthdays )
            filter |= 1;
        if ( annual     )
            filter |= 2;
        if ( other      )
            filter |= 4;
        if ( custom     )
            filter |= 8;

        return filter;
    }


    @Override
    public void onContentFilterChanged() {
        onInitFilter();
        onSubtitleChanged();
    }

    @Override
    public void onCreate() {
        // Runs before onInitFilter, so getWidgetFilter is only called after init.
        Preferences.init(getParent());

        onInitFilter();

        section_contentFilter = getParent().findView(R.id.section_contentFilter);
        subtitle_content_filter = (TextView)getParent().findView(R.id.subtitle_content_filter);

        section_contentFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDefineFilter();
            }
        });

        onSubtitleChanged();
    }

    protected void onDefineFilter() {
        // The dialog gets the loaded mask, not getFilter(), so it opens on the stored value.
        ContentFilterDialogFragment fragment = new ContentFilterDialogFragment(filter,widgetId);
        fragment.setOnContentFilterChangedListener(this);
        fragment.show(getParent().getSupportFragmentManager(),"ContentFilterDialogFragment");
    }

    protected void onSubtitleChanged() {
        // The choice rests on the stored mask, not on the booleans.
        boolean noFilter = filter == 0;
        if ( noFilter )
            subtitle_content_filter.setText(R.string.fragment_preferences_content_filter_subtitle_unfiltered);
        else {
            String text = getParent().getString(R.string.fragment_preferences_content_filter_subtitle_filtered);

            // A separator goes in only when a name already precedes it; for mask 9 this yields the
            // birthday and custom type names joined by ", ".
            String filters = "";
            if ( birthdays )
                filters = getParent().getString(R.string.type_birthday);
            if ( annual ) {
                if ( filters.length() > 0 )
                    filters += ", ";

                filters += getParent().getString(R.string.type_annual);
            }
            if ( other ) {
                if ( filters.length() > 0 )
                    filters += ", ";

                filters += getParent().getString(R.string.type_other);
            }
            if ( custom ) {
                if ( filters.length() > 0 )
                    filters += ", ";

                filters += getParent().getString(R.string.type_custom);
            }
            // A nonzero mask with none of the four low bits set, such as 16, lands here.
            if ( filters.length() == 0 )
                filters = getParent().getString(R.string.none);

            // The joined list fills the "content_list" placeholder of the filtered template.
            text = TextUtils.replaceParam("content_list",filters,text);
            subtitle_content_filter.setText(text);
        }
    }
}
