/*
 * Shows a list of timing records loaded in the background and lets the user clear them from a
 * menu. The list in data is both what the adapter displays and what survives a configuration
 * change. onRetainCustomNonConfigurationInstance hands the list over, and onCreate starts a
 * TimingTask load only when nothing was retained. The load task and the clear task both pass their
 * result to initList, which stores the list and rebuilds the adapter. A TimingEnableFragment
 * helper is activated at the end of onCreate.
 */
package com.britevex.birthday.activities.timing;

import com.britevex.R;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.Toast;

import com.britevex.birthday.activities.helpers.ThemedMockedFragmentActivity;
import com.britevex.birthday.adapter.timing.TimingAdapter;
import com.britevex.birthday.domain.timing.TimingData;
import com.britevex.birthday.fragments.timing.TimingEnableFragment;
import com.britevex.birthday.tasks.timing.ClearTimingTask;
import com.britevex.birthday.tasks.timing.TimingTask;
import com.britevex.standardfragments.AppIcon;
import com.britevex.standardfragments.ShowTitle;

import java.util.List;

@SuppressWarnings("unchecked")
public class TimingActivity extends ThemedMockedFragmentActivity {
    List<TimingData> data = null;
    TimingTask task;

    TimingEnableFragment timingEnabled = new TimingEnableFragment(this);

    /**
     * Stores the list so it can be retained, then either detaches the adapter for a null list or
     * copies the list into an array, since TimingAdapter is built from an array.
     */
    private void initList(List<TimingData> data) {
        this.data = data;
        ListView listView = (ListView) findView(R.id.timing);
        if (data==null) {
            listView.setAdapter(null);
        }
        else {
            TimingData[] data2 = new TimingData[data.size()];
            data.toArray(data2);
            TimingAdapter test = new TimingAdapter(this, data2);
            listView.setAdapter(test);
        }
    }

    private void startTask() {
        task = new TimingTask() {
            protected void onTimingsLoaded(List<TimingData> result) {
                initList(result);
            }

            @Override
            protected void onPostExecute(List<TimingData> result) {
                onTimingsLoaded(result);
            }
        };

        task.executeTask(new Context[]{this.getApplicationContext()});
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_timing_statistics;
    }

    public void onClearData() {
        // data is nulled before the clear task starts, so a configuration change during the clear
        // retains nothing and the new instance starts a fresh load.
        data = null;
        new ClearTimingTask() {
            protected void onTimingsCleared(List<TimingData> result) {
                Toast.makeText(getApplicationContext(), "Timing values removed", Toast.LENGTH_SHORT).show();
                initList(result);
            }

            @Override
            protected void onPostExecute(List<TimingData> result) {
                onTimingsCleared(result);
            }
        }.executeTask(new Context[]{this.getApplicationContext()});
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMenuResourceId(R.menu.menu_clear_data);
        setActionbarActions(ShowTitle.TITLE_VISIBLE,AppIcon.BACK);
        // Holds whatever onRetainCustomNonConfigurationInstance returned in the previous instance,
        // or null on a fresh start; after a rotation that follows a load, the list is shown again
        // without reloading.
        data = (List<TimingData>) getLastCustomNonConfigurationInstance();
        if (data==null) {
            startTask();
        }
        else {
            initList(data);
        }

        timingEnabled.onCreate();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;

        // Only menu_remove is handled here; any other item falls through to the base class.
        if (item.getItemId()==R.id.menu_remove) {
            handled = true;
            onClearData();
        }
        if (!handled) {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return data;
    }
}
