/*
 * Shared base for the contact and event grids. It inflates the grid layout and, while resumed,
 * listens for data changes from the hosting DynamicBirthdayActivity, asking the subclass for a new
 * adapter on each change. Scroll position and search text survive reloads and recreation: the
 * first visible position is read before each rebuild and in onSaveInstanceState and restored with
 * setSelection, and onCreate reads both values back from the bundle. A photo loader is made on the
 * first data update and reaches subclasses through getPhotoManager. Item clicks go through the
 * subclass's getContact and open the contact details screen.
 */
package com.britevex.birthday.fragments.contacts;

import com.britevex.R;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.britevex.birthday.activities.birthdays.DynamicBirthdayActivity;
import com.britevex.contacts2.source.DefaultEventInfo;
import com.britevex.birthday.listeners.contacts.ContactDataChangedListener;
import com.britevex.birthday.listeners.contacts.ContactDataProvider;
import com.britevex.contacts2.Contact;
import com.britevex.contacts2.ContactIntent;
import com.britevex.contacts2.cache.ContactPhotoLoader;
import com.britevex.contacts2.cache.PhotoLoader;
import com.britevex.contacts2.source.FilteredSourcePair;
import com.britevex.standardfragments.BaseFragment;

public abstract class ContactDataFragmentBase extends BaseFragment implements AdapterView.OnItemClickListener, ContactDataChangedListener {

    /**
     * Holds the last search text, which subclasses store in onApplyFilter and reapply after each
     * rebuild; it is null until a search or a restore.
     */
    protected String filterText = null;
    protected View rootView = null;
    /**
     * Created on demand in onDataUpdated, so getPhotoManager returns null before the first update.
     */
    private PhotoLoader photoManager = null;

    /**
     * This position is restored with setSelection after each rebuild, and the default of zero
     * starts the grid at the top.
     */
    protected int previouslyVisibleItem = 0;
    private static final String PREVIOUSLY_VISIBLE_ITEM="PreviouslyVisibleItem";
    private static final String FILTER_TEXT = "FilterText";

    public GridView getList() {
        // Returns null before the fragment is attached or its view is inflated, and callers check
        // for that.
        if (getActivity() == null) return null;
        if (rootView == null) return null;
        return (GridView) rootView.findViewById(R.id.list);
    }

    public PhotoLoader getPhotoManager() {
        return photoManager;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The bundle is null on first creation, so the defaults stay.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(PREVIOUSLY_VISIBLE_ITEM)) {
                previouslyVisibleItem = savedInstanceState.getInt(PREVIOUSLY_VISIBLE_ITEM);
            }
            if (savedInstanceState.containsKey(FILTER_TEXT)) {
                filterText = savedInstanceState.getString(FILTER_TEXT);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_event_list, container, false);
        return rootView;
    }

    public void onDataUpdated(Context context, FilteredSourcePair filteredSources) {
        GridView lv = getList();
        if (context == null) return;
        if (lv==null) return;
        if (filteredSources==null) return;
        // Created once and kept across updates, so all adapters this fragment builds share one
        // loader.
        if (photoManager==null) photoManager = new PhotoLoader(context, new Handler(), new ContactPhotoLoader());

        // The loader has to exist before this call, because subclasses pass getPhotoManager() into
        // the new adapter.
        ListAdapter adapter = onUpdateAdapter(context, filteredSources);
        lv.setAdapter(adapter);
        // Keeps the user's place: after scrolling to item 12, a reload reopens at item 12.
        lv.setSelection(previouslyVisibleItem);
        lv.setOnItemClickListener(this);
    }

    @Override
    public void onDataUpdated(FilteredSourcePair filteredSources) {
        GridView lv = getList();
        FragmentActivity activity = getActivity();
        if (lv == null) return;
        if (activity == null) return;
        if (filteredSources == null) return;
        // The position is read only when an adapter exists, so before the first load the value
        // from onCreate, such as one restored from the bundle, is kept.
        if (lv.getAdapter()!=null) {
            previouslyVisibleItem = lv.getFirstVisiblePosition();
        }
        this.onDataUpdated(activity, filteredSources);
    }

    protected abstract ListAdapter onUpdateAdapter(Context context, FilteredSourcePair filteredSources);

    protected abstract Contact getContact(AdapterView<?> l, int position);

    @Override
    public void onItemClick(AdapterView<?> l, View v, int position, long id) {
        Contact contact = getContact(l, position);
        // A null contact from getContact makes showContactDetails return without opening anything.
        showContactDetails(contact);
    }

    /**
     * Opens the details screen for the given contact.
     *
     * @param contact contact to be displayed
     */
    void showContactDetails(Contact contact) {
        if (contact==null) return;
        Intent intent = new Intent();
        // Targets the details activity by its class name string.
        intent.setClassName(getActivity().getApplicationContext(),"com.britevex.birthday.activities.contact.ContactDetails2");
        // Packs the contact and its event info into the intent extras for the details screen.
        ContactIntent.putContact(intent,contact,getActivity(),new DefaultEventInfo(getActivity()));
        startActivity(intent);
    }

    ContactDataProvider contactDataProvider;

    public void setContactDataProvider(ContactDataProvider contactDataProvider) {
        this.contactDataProvider = contactDataProvider;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The cast requires the host to be a DynamicBirthdayActivity, and any other host throws
        // ClassCastException.
        DynamicBirthdayActivity activity = (DynamicBirthdayActivity) getActivity();
        if (activity != null) {
            // Replaces any provider set through setContactDataProvider with the activity.
            contactDataProvider = activity;
            // Removing the listener on pause and adding it on resume means updates reach this
            // fragment only while it is resumed.
            if (contactDataProvider!=null) contactDataProvider.removeDataChangedListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        DynamicBirthdayActivity activity = (DynamicBirthdayActivity) getActivity();
        if (activity != null) {
            contactDataProvider = activity;
            if (contactDataProvider!=null) contactDataProvider.addDataChangedListener(this);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Empty text is not saved, so it comes back as null.
        if ((filterText!=null) && (!filterText.isEmpty())) outState.putString(FILTER_TEXT, filterText);

        GridView listView = getList();
        // Without a view, the bundle carries no position and onCreate keeps the default of zero.
        if (listView != null) {
            previouslyVisibleItem = listView.getFirstVisiblePosition();
            outState.putInt(PREVIOUSLY_VISIBLE_ITEM,previouslyVisibleItem);
        }
    }
}
