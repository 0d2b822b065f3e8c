package com.britevex.birthday.activities.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.britevex.R;
import com.britevex.birthday.domain.messaging.UserMessage;
import com.britevex.birthday.domain.messaging.UserMessageManager;
import com.britevex.start.AppRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MessageTemplatesTest {
    @Before
    @After
    public void forgetTheLoadedTemplates() {
        ReflectionHelpers.setStaticField(UserMessageManager.class, "manager", null);
    }

    private static ListView templates(Activity activity) {
        return (ListView) activity.findViewById(R.id.listMessageTemplates);
    }

    private static int indexOf(ListView list, String name) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (((UserMessage) adapter.getItem(i)).getName().equals(name)) return i;
        }
        return -1;
    }

    @Test
    public void templateIsAddedEditedAndDeleted() {
        AppRunner runner = new AppRunner(null);
        Activity main = runner.launch(MainMessageActivity.class);
        assertEquals(1, templates(main).getAdapter().getCount());

        // Add: a name, then text with the given-name placeholder put in by its button.
        Shadows.shadowOf(main).clickMenuItem(R.id.menu_add);
        Activity edit = runner.settle();
        assertTrue(edit instanceof EditMessageActivity);
        ((EditText) edit.findViewById(R.id.EditHeading)).setText("thanks");
        EditText text = (EditText) edit.findViewById(R.id.EditMessage);
        text.setText("Thank you, ");
        text.setSelection(text.length());
        edit.findViewById(R.id.addGiven).performClick();
        // The apply item shows once the name is set.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        edit.findViewById(R.id.menu_apply).performClick();
        assertTrue(runner.settle() == main);
        int added = indexOf(templates(main), "Thanks");
        assertEquals("Thank you, ${GivenName}", ((UserMessage) templates(main).getAdapter().getItem(added)).getMessage());

        // Edit: tapping the template opens it with its text.
        templates(main).performItemClick(null, added, 0);
        edit = runner.settle();
        text = (EditText) edit.findViewById(R.id.EditMessage);
        assertEquals("Thank you, ${GivenName}", text.getText().toString());
        text.setText("Thanks a lot, ${GivenName}!");
        edit.findViewById(R.id.menu_apply).performClick();
        assertTrue(runner.settle() == main);
        assertEquals("Thanks a lot, ${GivenName}!", ((UserMessage) templates(main).getAdapter().getItem(indexOf(templates(main), "Thanks"))).getMessage());

        // The templates are kept in the preferences.
        String stored = RuntimeEnvironment.getApplication().getSharedPreferences("BirthdayViewerPreferences", Context.MODE_PRIVATE).getAll().toString();
        assertTrue(stored, stored.contains("Thanks a lot"));

        // Delete: mark the row, apply.
        Shadows.shadowOf(main).clickMenuItem(R.id.menu_remove);
        Activity delete = runner.settle();
        assertTrue(delete instanceof DeleteMessageActivity);
        ListView list = templates(delete);
        list.getAdapter().getView(indexOf(list, "Thanks"), null, list).performClick();
        delete.findViewById(R.id.menu_apply).performClick();
        assertTrue(runner.settle() == main);
        assertEquals(1, templates(main).getAdapter().getCount());
        assertEquals(-1, indexOf(templates(main), "Thanks"));
    }
}
