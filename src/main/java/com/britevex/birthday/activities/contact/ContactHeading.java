/*
 * Fills the header of a contact screen (name, next event, event type and photo) in views owned by
 * the parent activity. onCreate draws from the ContactIntent's precomputed fields and loads the
 * photo from PhotoCache or with a ContactPhotoTask. onContactUpdated later overwrites name and
 * event lines from a loaded Contact; the photo is only set in onCreate.
 */
package com.britevex.birthday.activities.contact;

import com.britevex.R;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.britevex.contacts2.source.DefaultEventInfo;
import com.britevex.birthday.permissions.PermissionReadContacts;
import com.britevex.birthday.preferences.contacts.ShowPhotoPreference;
import com.britevex.contacts2.Contact;
import com.britevex.contacts2.ContactIntent;
import com.britevex.contacts2.source.EventInfo;
import com.britevex.contacts2.data.EventItem;
import com.britevex.contacts2.cache.PhotoCache;
import com.britevex.contacts2.loader.ContactPhotoTask;
import com.britevex.standardfragments.ActivityComponent;
import com.britevex.standardfragments.MockedFragmentActivity;

public class ContactHeading extends ActivityComponent
{
    /**
     * Data from the launching intent; only onCreate reads it.
     */
    ContactIntent contactData;
    /**
     * Holds the photo task started in onCreate when the cache had no bitmap.
     */
    ContactPhotoTask task;
    
    public ContactHeading(MockedFragmentActivity parentActivity, ContactIntent contactData)
    {
        super(parentActivity);
        this.contactData = contactData;
    }
    
    /**
     * Shared lookup so onCreate and onContactUpdated address the same event view.
     */
    public static TextView getEvent(MockedFragmentActivity parentActivity)
    {
        TextView event = (TextView) parentActivity.findView(R.id.event);
        return event;
    }

    public static TextView getType(MockedFragmentActivity parentActivity)
    {
        TextView type = (TextView) parentActivity.findView(R.id.type);
        return type;
    }

    public void onContactUpdated(Contact newContactData)
    {
        TextView name = (TextView) getParent().findView(R.id.name);
        TextView event = getEvent(getParent());
        TextView type = getType(getParent());
        // Event and type are cleared first, so a null contact leaves them blank while the name
        // keeps its previous text.
        event.setText("");
        type.setText("");
        
        if (newContactData!=null)
        {
            name.setText(newContactData.getId()); 
            
            // DefaultEventInfo turns the contact's first event into date text and a type label.
            EventItem nextEvent = newContactData.getFirstEvent();
            EventInfo eventInfo = new DefaultEventInfo(getParent());
            String eventString = eventInfo.getHumandReadableDate(nextEvent);
            String typeString = eventInfo.getEventType(nextEvent);
            
            event.setText(eventString);
            type.setText(typeString);
        }
    }
    
    @Override
    public void onCreate()
    {
        TextView name = (TextView) getParent().findView(R.id.name);
        ImageView photo = (ImageView) getParent().findView(R.id.photo);
        TextView event = getEvent(getParent());
        TextView type = getType(getParent());
        
        // Without the name view or intent data nothing is filled and no photo load starts.
        if ( (name!=null) &&
             (contactData!=null) )
        {
            name.setText(contactData.getDisplayName());
            event.setText(contactData.getNextEvent());
            if (type!=null) type.setText(contactData.getNextEventType());
            boolean showPhoto = ShowPhotoPreference.load(getParent());
            // GONE rather than INVISIBLE frees the photo's space when photos are turned off.
            photo.setVisibility(showPhoto?View.VISIBLE:View.GONE);

            if (showPhoto)
            {
                PhotoCache cache = PhotoCache.getInstance();
                // Keyed by local contact id plus lookup key set; ContactDetails2.clearImageCache
                // removes the same key.
                Bitmap cachedImage = cache.get(PhotoCache.makeKey(contactData.getLocalContactId(), contactData.getLookupKeySet()));
                if (cachedImage!=null)
                {
                    photo.setImageBitmap(cachedImage);
                }
                else
                {
                    // The task is started even without READ_CONTACTS and is told whether the
                    // permission is granted.
                    boolean permissionOk = PermissionReadContacts.isGranted(getParent());
                    task = new ContactPhotoTask(photo, contactData, permissionOk);
                    task.executeTask(getParent());
                }
            }
        } 
    }
}
