/*
 * Shows a contact's western and Chinese zodiac signs as a section that starts hidden. onCreateView
 * looks up the views and hides them. When a ContactDetailsContactAvailable event arrives through
 * the Otto bus, the contact is stored, the section is hidden again and showZodiacs redraws it. The
 * section stays hidden unless there is a contact, ShowZodiacsPreference is on and the contact has
 * a birthday event. The Chinese sign appears only when that event shows its year. Tapping either
 * sign opens a URL through UrlOpener.
 */
package com.britevex.birthday.fragments.contacts;

import com.britevex.R;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.britevex.birthday.domain.calendar.ChineseCalendar;
import com.britevex.birthday.domain.calendar.ZodiacSign;
import com.britevex.birthday.domain.calendar.Zodiacs;
import com.britevex.birthday.events.contact.ContactDetailsContactAvailable;
import com.britevex.birthday.preferences.contacts.ShowZodiacsPreference;
import com.britevex.contacts2.Contact;
import com.britevex.contacts2.data.EventItem;
import com.britevex.standardfragments.BaseFragment;
import com.britevex.standardfragments.UrlOpener;

import org.joda.time.LocalDate;

public class ContactDetails2FragmentZodiacSigns extends BaseFragment {
    Contact contact;
    /**
     * Sign found for the birthday date, kept so the click handler can open its wikipedia link;
     * null when getSign finds none.
     */
    ZodiacSign westernZodiacSign = null;
    /**
     * Set only after a Chinese sign has been determined, and read later by the Chinese sign's
     * click handler.
     */
    String urlToChineseZodiac = null;

    View heading;
    View zodiacs;
    TextView chineseZodiac = null;
    TextView westernZodiac = null;
    ImageView westernZodiacImage = null;
    ImageView  chineseZodiacImage = null;

    /**
     * Hides the whole section; every early return in showZodiacs therefore leaves it hidden.
     */
    protected void clearFragment(){
        heading.setVisibility(View.GONE);
        zodiacs.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        View view = inflater.inflate(
            R.layout.fragment_contact_details2_zodiac_signs,
            container,
            false);

        heading = view.findViewById(R.id.zodiacsHeading);
        zodiacs = view.findViewById(R.id.zodiacs);
        chineseZodiac = (TextView) view.findViewById(R.id.chineseZodiac);
        westernZodiac = (TextView) view.findViewById(R.id.westernZodiac);
        westernZodiacImage = (ImageView) view.findViewById(R.id.westernZodiacImage);
        chineseZodiacImage = (ImageView) view.findViewById(R.id.chineseZodiacImage);

        clearFragment();

        return view;
    }

    @Subscribe
    public void onContactUpdated(ContactDetailsContactAvailable event){
        contact = event.getContact();
        // Hides first, so a contact that fails a check in showZodiacs does not keep the previous
        // contact's section on screen.
        clearFragment();
        showZodiacs();
    }

    protected void onShowChineseZodiac(){
        UrlOpener.openUrl(getActivity(), urlToChineseZodiac);
    }

    protected void onShowZodiacSign(){
        // The image and the text both call this, even when no sign was found, so the null check
        // avoids opening a missing link.
        if(westernZodiacSign != null){
            UrlOpener.openUrl(getActivity(), westernZodiacSign.wikipedia);
        }
    }

    public void showZodiacs(){
        if(contact == null) return;

        Context context = getContext();

        if(! ShowZodiacsPreference.load(context)) return;

        EventItem event = contact.getBirthdayEvent();

        if(event == null) return;

        heading.setVisibility(View.VISIBLE);
        zodiacs.setVisibility(View.VISIBLE);

        // This local variable hides the zodiacs view field; from here on, the name refers to the
        // Zodiacs instance and not to the container view.
        Zodiacs zodiacs = Zodiacs.getInstance(context);
        westernZodiacSign = zodiacs.getSign(event.getDate());
        // With no matching sign, the label is set to the empty string resource instead of a sign
        // name.
        int westernZodiacName = westernZodiacSign == null ? R.string.empty_string : westernZodiacSign.resourceId;
        westernZodiac.setText(westernZodiacName);

        View.OnClickListener onZodiacSignClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onShowZodiacSign();
            }
        };

        westernZodiac.setOnClickListener(onZodiacSignClick);
        westernZodiacImage.setOnClickListener(onZodiacSignClick);

        if(westernZodiacSign != null){
            westernZodiacImage.setImageResource(westernZodiacSign.bitmapId);
        }

        // The Chinese sign depends on the birth year, so both of its views are hidden when the
        // event does not show its year.
        boolean show = event.isShowYear();
        int visibility = show ? View.VISIBLE : View.GONE;

        chineseZodiac.setVisibility(visibility);
        chineseZodiacImage.setVisibility(visibility);

        if(! show) return;

        LocalDate date = event.getDate();
        ChineseCalendar calendar = ChineseCalendar.getInstance(context);
        ChineseCalendar.ChineseYear chineseYear = calendar.getZodiacSign(date);

        // The calendar could not map the date to a year, so a fixed message is shown and the image
        // is cleared.
        if(chineseYear == null) {
            chineseZodiac.setText("Chinese zodiac can not be determined");
            chineseZodiacImage.setImageBitmap(null);
            return;
        }

        chineseZodiac.setText(chineseYear.resourceId);
        chineseZodiacImage.setImageResource(chineseYear.bitmapId);

        urlToChineseZodiac = ChineseCalendar.getInstance(context).getLinkToWikipedia();

        View.OnClickListener onChineseZodiacClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onShowChineseZodiac();
            }
        };

        chineseZodiac.setOnClickListener(onChineseZodiacClick);
        chineseZodiacImage.setOnClickListener(onChineseZodiacClick);
    }
}
