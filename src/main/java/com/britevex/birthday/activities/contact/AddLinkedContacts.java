/*
 * Lets the user pick one contact from those not yet linked and returns it to the calling activity
 * as a result. A ReadNotYetLinkedContactsTask loads the contacts in the background and reports
 * through onDataUpdated, which wraps each contact as a SelectableContact and fills a grid through
 * SelectContactsAdapter. The task and the built list live in an AddLinkedContactsState that is
 * retained across configuration changes, so a recreated activity reattaches to the running task or
 * reuses its result instead of reading again. Search text from the options menu filters the
 * adapter, and tapping an item sets RESULT_OK with the contact's lookup keys and finishes.
 */
package com.britevex.birthday.activities.contact;

import com.britevex.R;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.britevex.birthday.activities.helpers.ThemedMockedFragmentActivity;
import com.britevex.birthday.adapter.contacts.SelectContactsAdapter;
import com.britevex.birthday.domain.birthdays.SearchIntegration;
import com.britevex.birthday.domain.birthdays.SearchInterface;
import com.britevex.birthday.domain.contacts.SelectableContact;
import com.britevex.birthday.listeners.contacts.ReadNotYetLinkedContactsTaskResultListener;
import com.britevex.birthday.tasks.contacts.ReadNotYetLinkedContactsTask;
import com.britevex.contacts2.Contact;
import com.britevex.contacts2.data.aggregation.LookupKeyJson;
import com.britevex.contacts2.cache.ContactPhotoLoader;
import com.britevex.contacts2.cache.PhotoLoader;
import com.britevex.contacts2.source.ContactListSource;
import com.britevex.contacts2.source.ContactSource;

import java.util.ArrayList;
import java.util.List;

public class AddLinkedContacts extends ThemedMockedFragmentActivity
    implements SearchInterface,
               ReadNotYetLinkedContactsTaskResultListener
{
	/**
	 * Result extra key for the chosen contact's lookup keys, serialized as JSON by LookupKeyJson.
	 */
	public static final String SELECTED_CONTACT_LOOKUPKEYS = "lookupKeys";

    /**
     * Result extra key; onContactSelected stores the contact's getId() value under it.
     */
    public static final String SELECTED_CONTACT_DISPLAYNAME = "displayName";

	PhotoLoader manager;
    protected AddLinkedContactsState state;
    SelectContactsAdapter adapter = null;
    SearchIntegration search = new SearchIntegration(this);
	
    /**
     * Everything that must outlive a recreated activity: the task and the items built from its
     * data. onRetainCustomNonConfigurationInstance hands it out and restoreState picks it up
     * again.
     */
    static class AddLinkedContactsState
    {
        public com.britevex.birthday.tasks.contacts.ReadNotYetLinkedContactsTask task = null;
        public ContactListSource contactsData = null;
        /**
         * Stays null until the first onDataUpdated, so updateList in onCreate draws nothing before
         * then.
         */
        public List<SelectableContact> selectableContacts = null;
    }

    /**
     * A retained task still reports to the destroyed instance, so it is re-pointed at this one; a
     * new read starts only when there is no task at all.
     */
    protected void startTask()
    {
        if (state.task != null)
        {
            state.task.setResultListener(this);
        }
        else
        {
            state.task = new ReadNotYetLinkedContactsTask(getApplicationContext());
            state.task.setResultListener(this);
            state.task.executeTask();
        }
    }

    /**
     * A retained state already holds a task or its result, so its task is only re-pointed at this
     * instance; a new task is started only when no state came back.
     */
    private void restoreState()
    {
        Object o = getLastCustomNonConfigurationInstance();
        if (o != null)
        {
            state = (AddLinkedContactsState) o;
        }
        if (state == null) state = new AddLinkedContactsState();
        startTask();
    }
    
	private List<SelectableContact> makeSelectable(ContactSource source)
	{
		// Presized to the source's count, because each contact becomes exactly one item.
		List<SelectableContact> result = new ArrayList<SelectableContact>(source.getCount());
		for(Contact contact : source.getContacts())
			   result.add(new SelectableContact(contact));
		return result;
	}
    
	private void updateList(List<SelectableContact> selectableContacts)
    {
    	// Null before any data has arrived; the grid is then left as it is.
    	if (selectableContacts != null) 
    	{
    		GridView list = (GridView) findViewById(R.id.contacts);
    		
            SelectableContact[] data = new SelectableContact[selectableContacts.size()];
            selectableContacts.toArray(data);
            
            // Each call builds a new adapter, and the click listener reads the adapter field at
            // click time, so positions are resolved against the adapter that is current then.
            adapter = new SelectContactsAdapter(this, manager, data);
            list.setAdapter(adapter);
            list.setOnItemClickListener(new AdapterView.OnItemClickListener(){
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    SelectableContact item = adapter.getItem(position);
                    onContactSelected(item);
                }});
    	} 
    }
    
    @Override
    protected int getLayoutResource()
    {
        return R.layout.activity_add_linked_contacts;
    }
    
    protected void onContactSelected(SelectableContact item)
    {
        Intent output = new Intent();
        
        String result = LookupKeyJson.toJson(item.getContact().getLookupKeys());
        
        output.putExtra(SELECTED_CONTACT_DISPLAYNAME, item.getContact().getId());
        output.putExtra(SELECTED_CONTACT_LOOKUPKEYS, result);
        
        // setResult has to come before finish so the caller receives these extras.
        setResult(Activity.RESULT_OK, output);
        finish();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // The Handler is created in onCreate, so it is bound to the main thread's looper.
        manager = new PhotoLoader(this, new Handler(), new ContactPhotoLoader());
        setHelpResourceId(R.string.help_url_local_contacts_link_contacts);
        restoreState();
        // After a configuration change this redraws the list kept in state; on a first start it is
        // null and the grid waits for onDataUpdated.
        updateList(state.selectableContacts);
	}
	
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_add_linked_contacts, menu);
        search.onAddSearchToOptionsMenu(this,menu);
        return true;
    }

    @Override
    public void onDataUpdated(ContactSource contactData)
    {
        // A null result is ignored and any list already shown stays.
        if (contactData == null) return;
        List<SelectableContact> selectableContacts = makeSelectable(contactData);
        // Kept in state so a recreated activity can redraw it without reading again.
        state.selectableContacts = selectableContacts;
        updateList(selectableContacts);
    }
    
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
        boolean result = true;
        int itemId = item.getItemId();
        
        // Cancel finishes without calling setResult, so the caller gets RESULT_CANCELED.
        if (itemId == R.id.menu_cancel)
        {
            finish();
        }
        else 
        {
            result = super.onOptionsItemSelected(item);
        }
        return result;
	}
	
    @Override
    public Object onRetainCustomNonConfigurationInstance()
    {
        return state;
    }
    
    @Override
    public void onSearchChanged(String newText)
    {
        // Until data arrives there is no adapter, so text typed then is dropped and is not applied
        // to a list created later.
        if ( (adapter!=null) && 
             (adapter.getFilter()!=null) )
            adapter.getFilter().filter(newText);
    }
}
