/*
 * Checks the adapter in delete mode when one row view is recycled from one message to another. The
 * first getView inflates a fresh row for the selected message, and the second reuses that row as
 * convertView for the unselected one. Afterwards the first message must keep its selection and the
 * second must still be unselected.
 */
package com.britevex.birthday.adapter.messaging;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.britevex.birthday.domain.messaging.UserMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class UserMessageAdapterTest {
    @Test
    public void aRecycledDeleteRowLeavesTheMarkOfItsPreviousTemplate() {
        UserMessage marked = new UserMessage("Birthday", "Happy birthday!");
        UserMessage other = new UserMessage("Thanks", "Thank you!");
        marked.setSelected(true);
        UserMessageAdapter adapter = new UserMessageAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(marked, other));
        adapter.forDeleting();
        ListView parent = new ListView(RuntimeEnvironment.getApplication());

        View row = adapter.getView(0, null, parent);
        adapter.getView(1, row, parent);

        // The flags are read from the message objects themselves, not from the row's views.
        assertTrue(marked.isSelected());
        assertFalse(other.isSelected());
    }
}
