/*
 * Runs the configuration screen for a home-screen birthday widget: it shows a live preview built
 * from a fixed example birthday, redraws it when a preference fragment reports a change, and on
 * apply refreshes the widget and returns its id. The preference fragments are created as fields
 * and each is started from onCreate. The preview views photo, name, age and birthday are shared
 * state: initPreview clears and refills them, and onPreferenceChanged writes into them. Subclasses
 * choose the service class and widget size through the constructor.
 */
package com.britevex.birthday.activities.widgets;

import com.britevex.R;

import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.britevex.birthday.activities.helpers.ThemedMockedFragmentActivity;
import com.britevex.birthday.domain.birthdays.BirthdayServiceBase;
import com.britevex.birthday.domain.contacts.DescribeEvent;
import com.britevex.birthday.fragments.widgets.AgeAndDays;
import com.britevex.birthday.fragments.widgets.ContentFilter;
import com.britevex.birthday.fragments.widgets.DateFilter;
import com.britevex.birthday.fragments.widgets.DefaultFontSize;
import com.britevex.birthday.fragments.widgets.FontSizeName;
import com.britevex.birthday.fragments.widgets.FontSizeSubtitle;
import com.britevex.birthday.fragments.widgets.Photos;
import com.britevex.birthday.fragments.widgets.PreferenceChanged;
import com.britevex.birthday.fragments.widgets.ShowDate;
import com.britevex.birthday.fragments.widgets.TextColor;
import com.britevex.birthday.fragments.widgets.TransparentBackground;
import com.britevex.birthday.fragments.widgets.WidgetFilterDefaultText;
import com.britevex.birthday.preferences.widgets.ShowAgeInWidgetPreference;
import com.britevex.birthday.preferences.widgets.ShowBirthdayInWidgetPreference;
import com.britevex.birthday.preferences.widgets.WidgetDefaultFontSizePreference;
import com.britevex.birthday.preferences.widgets.WidgetFontSizeNamePreference;
import com.britevex.birthday.preferences.widgets.WidgetFontSizeSubtitlePreference;
import com.britevex.birthday.preferences.widgets.WidgetShowPhotoPreference;
import com.britevex.birthday.preferences.widgets.WidgetTextColorPreference;
import com.britevex.birthday.preferences.widgets.WidgetTransparencyPreference;
import com.britevex.calendar.CalendarType;
import com.britevex.contacts2.ContactSource;
import com.britevex.contacts2.data.EventItem;
import com.britevex.contacts2.source.DefaultEventInfo;
import com.britevex.date.FlexibleDate;
import com.britevex.preferences.MinimumYearPreference;
import com.britevex.preferences.UseWeeksPreference;
import com.britevex.widgets2.WidgetViewHelper;
import com.britevex.standardfragments.ActivityInterceptor;
import com.britevex.standardfragments.AppIcon;
import com.britevex.standardfragments.ShowTitle;
import com.britevex.util.DisplayUtils;

import org.joda.time.LocalDate;

public class WidgetPreferencesActivityBase
        extends ThemedMockedFragmentActivity
        implements PreferenceChanged
{
    /**
     * Selects which layout and size initPreview inflates, and whether onPreferenceChanged treats
     * the age view as a multi-event row.
     */
    public enum WidgetType {
        SINGLE_2x1,
        SINGLE_2x2,
        SINGLE_3x1,
        SINGLE_4x1,
        MULTI_3x1,
        MULTI_4x1
    }

    /**
     * Views of the current preview, reset to null by every initPreview call; birthday may stay
     * null for the multi layouts, so each use of it is null-checked.
     */
    ImageView photo;
    TextView birthday;
    TextView age;
    TextView name;

    protected WidgetType widgetType = WidgetType.SINGLE_4x1;
    protected EventItem exampleEvent;
    /**
     * Service started in onApply to refresh the widgets.
     */
    Class<?> serviceClass;

    protected AgeAndDays ageAndDays = new AgeAndDays(this,this);
    protected ContentFilter contentFilter = new ContentFilter(this);
    protected DateFilter dateFilter = new DateFilter(this);
    protected ShowDate date = new ShowDate(this,this);
    protected WidgetFilterDefaultText filterDefaultText = new WidgetFilterDefaultText(this);
    protected DefaultFontSize fontSize = new DefaultFontSize(this,this);
    protected FontSizeName fontSizeName = new FontSizeName(this,this);
    protected FontSizeSubtitle fontSizeSubtitle = new FontSizeSubtitle(this,this);
    protected Photos photos = new Photos(this,this);
    protected TextColor textColor = new TextColor(this,this);
    protected TransparentBackground transparency = new TransparentBackground(this,this);

    /**
     * Handed to the font size fragment in onCreate, and read in onPreferenceChanged to pick the
     * age view's text size; the multi subclass sets it to GONE.
     */
    protected int fontSizeSubtitleVisibility = View.VISIBLE;

    public WidgetPreferencesActivityBase(Class<?> serviceClass,WidgetType widgetType) {
        super();
        this.serviceClass = serviceClass;
        this.widgetType = widgetType;
    }

    /**
     * Returns -1 when there is no intent or no extras, but AppWidgetManager.INVALID_APPWIDGET_ID
     * (0) when the extras lack the id key.
     */
    private int getWidgetId() {
        int appWidgetId = -1;
        Intent intent = getIntent();
        if(intent != null)
        {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            }
        }
        return appWidgetId;
    }

    private EventItem initEventInfo() {
        // Make sure that the example event works
        int savedMinimumYear = MinimumYearPreference.loadMinimumYear(this);
        MinimumYearPreference.minimumYear = 0;

        try {
            String dateAsText = getString(R.string.fragment_widget_preview_date);
            FlexibleDate date = FlexibleDate.parseDate(dateAsText);
            LocalDate convertedDate = date.toLocalDate();
            return new EventItem(-1L, -1L, dateAsText,date.getFormat(), convertedDate,date.getYearKnown(), EventItem.EventKind.BIRTHDAY, "", CalendarType.USE_DEFAULT, ContactSource.LOCAL,null);
        } finally {
            MinimumYearPreference.minimumYear = savedMinimumYear;
        }
    }

    /**
     * Scales the width and height separately with the horizontal and vertical dpi, centers the
     * view, appends it to parent and then looks up the four preview views by the given ids. If
     * inflation yields null, the view fields keep the nulls set by initPreview.
     */
    private void initWidgetLayout(LinearLayout parent,int layoutId,int widthSp, int heightSp, int photoId, int nameId, int daysId, int birthdayViewId) {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(layoutId, null);

        if(view != null) {
            float dpiX = getResources().getDisplayMetrics().xdpi;
            float dpiY = getResources().getDisplayMetrics().ydpi;

            int width = DisplayUtils.scaleByDensity(widthSp, dpiX);
            int height = DisplayUtils.scaleByDensity(heightSp, dpiY);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            view.setLayoutParams(layoutParams);

            parent.addView(view,layoutParams);

            photo = (ImageView) view.findViewById(photoId);
            name = (TextView) view.findViewById(nameId);
            age = (TextView) view.findViewById(daysId);
            birthday = (TextView) view.findViewById(birthdayViewId);
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_widget_preferences;
    }

    public void initPreview() {
        // Clearing first means a missing preview container or an unmatched type leaves photo null,
        // which onPreferenceChanged checks before drawing.
        photo = null;
        name = null;
        age = null;
        birthday = null;

        LinearLayout parent = (LinearLayout) findView(R.id.widgetPreview);
        if (parent != null) {
            boolean transparentBackground = WidgetTransparencyPreference.load(this);
            // Old views are removed so repeated calls replace the preview instead of stacking
            // copies.
            parent.removeAllViews();
            // Preview sizes are given as width and height before density scaling
            switch(widgetType) {
                case SINGLE_2x1:
                    initWidgetLayout(parent, transparentBackground ? R.layout.birthday_widget_2x1_transparent : R.layout.birthday_widget_2x1, 146, 72, R.id.Photo, R.id.Name, R.id.Age, R.id.Birthday);
                    break;
                // The 2x2 type reuses the 2x1 layout at the same 146 by 72 size.
                case SINGLE_2x2:
                    initWidgetLayout(parent, transparentBackground ? R.layout.birthday_widget_2x1_transparent : R.layout.birthday_widget_2x1, 146, 72, R.id.Photo, R.id.Name, R.id.Age, R.id.Birthday);
                    break;
                case SINGLE_3x1:
                    initWidgetLayout(parent, transparentBackground ? R.layout.birthday_widget_3x1_transparent : R.layout.birthday_widget_3x1, 220, 72, R.id.Photo, R.id.Name, R.id.Age, R.id.Birthday);
                    break;
                case SINGLE_4x1:
                    initWidgetLayout(parent, transparentBackground ? R.layout.birthday_widget_4x1_transparent : R.layout.birthday_widget_4x1, 294, 72, R.id.Photo, R.id.Name, R.id.Age, R.id.Birthday);
                    break;
                case MULTI_3x1:
                    // Multi layouts pass 0 as the birthday id and use Days0 as the age view, so
                    // there is no separate date line.
                    initWidgetLayout(parent, transparentBackground ? R.layout.birthday_widget_3x1_multi_transparent : R.layout.birthday_widget_3x1_multi, 220, 72, R.id.Photo, R.id.Name0, R.id.Days0, 0);
                    break;
                case MULTI_4x1:
                    initWidgetLayout(parent, transparentBackground ? R.layout.birthday_widget_4x1_multi_transparent : R.layout.birthday_widget_4x1_multi, 294, 72, R.id.Photo, R.id.Name0, R.id.Days0, 0);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onApply() {
        int appWidgetId = getWidgetId();

        // Requests an update for just this widget id before the service is started.
        BirthdayServiceBase.requestUpdate(new int[]{appWidgetId});

        Context context = getApplicationContext();
        Intent intent = new Intent(context, serviceClass);

        // With an interceptor installed, the service start goes through it and no wake lock is
        // taken; otherwise a wake lock is requested first and the service is started from the
        // application context.
        if (ActivityInterceptor.getInstance() != null) {
            final ActivityInterceptor interceptor = ActivityInterceptor.getInstance();
            interceptor.startService(intent);
        } else {
            BirthdayServiceBase.requestWakeLock(context);
            context.startService(intent);
        }

        // RESULT_OK with the widget id replaces the canceled result set in onCreate.
        Intent result = new Intent();
        result.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    @SuppressWarnings("deprecation")
    protected Dialog onCreateDialog(int id) {
        // Dialog creation and preparation are delegated only to the text color fragment.
        Dialog dialog = textColor.onCreateDialog(id);

        return dialog;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        textColor.onPrepareDialog(id, dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMenuResourceId(R.menu.menu_apply_cancel_help);
        setActionbarActions(ShowTitle.TITLE_VISIBLE, AppIcon.BACK);
        setHelpResourceId(R.string.help_url_widget_preferences);

        // exampleEvent must be set before onPreferenceChanged runs, since that method dereferences
        // it; it is assigned here, ahead of every fragment's onCreate.
        initPreview();
        exampleEvent = initEventInfo();

        int appWidgetId = getWidgetId();
        // The content filter gets the widget id before its own onCreate runs.
        contentFilter.setWidgetId(appWidgetId);

        ageAndDays.onCreate();
        contentFilter.onCreate();
        dateFilter.onCreate();
        date.onCreate();
        filterDefaultText.onCreate();
        // The subtitle visibility must be set before fontSize.onCreate so the fragment starts with
        // the right state.
        fontSize.setSubtitleVisibility(fontSizeSubtitleVisibility);
        fontSize.onCreate();
        fontSizeName.onCreate();
        fontSizeSubtitle.onCreate();
        photos.onCreate();
        textColor.onCreate();
        transparency.onCreate();

        // The result stays canceled unless the preferences are applied
        setResult(RESULT_CANCELED);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the default-text fragment has teardown work here.
        filterDefaultText.onDestroy();
    }

    @Override
    public void onPreferenceChanged() {
        initPreview();
        if (photo != null) {
            photo.setImageResource(R.drawable.notification_preview_icon);
            name.setText(R.string.fragment_widget_preview_heading);
            DefaultEventInfo contact = new DefaultEventInfo(this);

            final String humandReadableDate = contact.getHumandReadableDate(exampleEvent);
            String content = contact.getEventType(exampleEvent);

            int ageInYears = exampleEvent.getAge();
            int daysUntilNextEvent = contact.getDaysUntilNextEvent(exampleEvent);
            LocalDate convertedDate = exampleEvent.getConvertedDate();
            String description;

            // The weeks preference decides whether the age-and-countdown text is phrased in weeks
            // or in days.
            if (UseWeeksPreference.getUseWeeks()) {
                description = DescribeEvent.getTextWithYearUsingWeeks(convertedDate, ageInYears, daysUntilNextEvent, this);
            } else {
                description = DescribeEvent.getTextWithYear(convertedDate, ageInYears, daysUntilNextEvent, this);
            }
            ShowAgeInWidgetPreference.ShowAgeType showAgeType = ShowAgeInWidgetPreference.load(this);
            boolean showBirthday = ShowBirthdayInWidgetPreference.load(this);

            boolean showPhoto = WidgetShowPhotoPreference.load(this);

            // Showing the birthday replaces the event type text with the readable date.
            if (showBirthday) {
                content = humandReadableDate;
            }

            // When the age is shown it takes the first line and the content moves to the second
            String subtitle;
            if(showAgeType != ShowAgeInWidgetPreference.ShowAgeType.DO_NOT_SHOW) {
                // The short form swaps the full description for WidgetViewHelper.formatAgeText
                // output. For example, on a single widget with age shown and birthday on, the age
                // view gets the age text and the birthday view the date. With DO_NOT_SHOW, the age
                // view gets the date and the birthday line is empty.
                if (showAgeType == ShowAgeInWidgetPreference.ShowAgeType.SHORT_VERSION) {
                    description = WidgetViewHelper.formatAgeText(this, daysUntilNextEvent, ageInYears);
                }
                subtitle = content;
                content = description;
            } else {
                subtitle = "";
            }

            // Multi rows always show the description in the age view, hidden when the age is not
            // shown. Their subtitle is dropped because there is no birthday view.
            if (widgetType == WidgetType.MULTI_3x1 || widgetType == WidgetType.MULTI_4x1) {
                age.setText(description);
                age.setVisibility(showAgeType != ShowAgeInWidgetPreference.ShowAgeType.DO_NOT_SHOW ? View.VISIBLE : View.GONE);
            } else {
                age.setText(content);
            }
            if (birthday != null) birthday.setText(subtitle);
            photo.setVisibility(showPhoto ? View.VISIBLE : View.GONE);

            // The one text color preference applies to every text view of the preview.
            int textColor = WidgetTextColorPreference.load(this);
            age.setTextColor(textColor);
            if (birthday != null) birthday.setTextColor(textColor);
            name.setTextColor(textColor);

            boolean isDefaultSize = WidgetDefaultFontSizePreference.load(this);
            // Sizes are set only when default size is off. Otherwise the sizes from the freshly
            // inflated layout stay, since each call re-inflates the preview.
            if (!isDefaultSize) {
                int nameSize = WidgetFontSizeNamePreference.load(this);
                int subtitleSize = WidgetFontSizeSubtitlePreference.load(this);
                name.setTextSize(nameSize);
                // The age view takes the subtitle size only while the subtitle option is visible.
                // For the multi variant (GONE), a name size of 16 gives the age view 16 as well.
                age.setTextSize(fontSizeSubtitleVisibility == View.VISIBLE ? subtitleSize : nameSize);
                if (birthday != null) birthday.setTextSize(subtitleSize);
            }
        }
    }
}
