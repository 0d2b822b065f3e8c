/*
 * Reads the additional alarms defined for one contact through AlarmDefinitionDb in the background.
 * In onPostExecute it posts the list through InstanceHolder as a ReadAdditionalAlarmsTaskResults
 * event.
 */
package com.britevex.birthday.tasks.contacts;

import android.content.Context;

import com.britevex.birthday.events.contact.ReadAdditionalAlarmsTaskResults;
import com.britevex.contacts2.Contact;
import com.britevex.contacts2.alarm.Alarm;
import com.britevex.contacts2.alarm.AlarmDefinitionDb;
import com.britevex.contacts2.task.SwitchableAsyncTask;
import com.britevex.singletons.InstanceHolder;

import java.util.List;

public class ReadAdditionalAlarmsTask extends SwitchableAsyncTask<Void,Void,List<Alarm>> {

    protected Contact contact;
    protected Context context;

    
    public ReadAdditionalAlarmsTask(Context context,Contact contact) {
        super();

        this.contact = contact;
        this.context = context;
    }

    @Override
    protected List<Alarm> doInBackground(Void... params) {
        // The contact is passed on unchecked; a null contact is left for AlarmDefinitionDb to
        // handle.
        List<Alarm> result = AlarmDefinitionDb.getAlarmsForContact(context, contact);
        return result;
    }

    @Override
    protected void onPostExecute(List<Alarm> alarms) {
        super.onPostExecute(alarms);
        // The result is posted whatever it is, null included, since nothing here checks it.
        InstanceHolder.getInstance().post(new ReadAdditionalAlarmsTaskResults(alarms));
    }
}
