/*
 * Robolectric tests drive the message template screens through whole user flows: adding, editing
 * and deleting a template from the main list, keeping unsaved edits through pausing and
 * recreation, and filling a chosen template into an SMS sent from a contact's details. Before and
 * after each test the static manager field of UserMessageManager is cleared through reflection, so
 * each test gets the templates afresh. After each test the app start statics and the local
 * database are reset as well. The helpers templates and indexOf find the template list on
 * whichever screen is open and a template's position in it by name.
 */
package com.britevex.birthday.activities.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.britevex.R;
import com.britevex.birthday.activities.birthdays.DynamicBirthdayEntryPoint;
import com.britevex.birthdayfree.AppStart;
import com.britevex.birthdayfree.ApplicationEntryPoint;
import com.britevex.contacts2.ContactEvent;
import com.britevex.contacts2.database.LocalDatabaseReset;
import com.britevex.date.DateClock;
import com.britevex.birthday.domain.messaging.UserMessage;
import com.britevex.birthday.domain.messaging.UserMessageManager;
import com.britevex.start.AppRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MessageTemplatesTest {
    @Before
    public void forgetTheLoadedTemplates() {
        // Nulls the static field named manager by reflection, so a UserMessageManager built by an
        // earlier test is not reused here.
        ReflectionHelpers.setStaticField(UserMessageManager.class, "manager", null);
    }

    @After
    public void resetStatics() {
        // Runs again after the test, so the templates changed here do not reach the next test.
        forgetTheLoadedTemplates();
        AppStart.resetStatics();
        LocalDatabaseReset.reset();
    }

    /**
     * The main, delete and select screens all show their templates under the id
     * listMessageTemplates, so this one lookup serves each of them.
     */
    private static ListView templates(Activity activity) {
        return (ListView) activity.findViewById(R.id.listMessageTemplates);
    }

    /**
     * Linear search by exact, case-sensitive name over the adapter's UserMessage items; returns -1
     * when no item matches, which the check after the delete relies on.
     */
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
        // A fresh start lists exactly one template, so the count going back to 1 later shows that
        // the delete removed only the added one.
        assertEquals(1, templates(main).getAdapter().getCount());

        // Add: a name, then text with the given-name placeholder put in by its button.
        Shadows.shadowOf(main).clickMenuItem(R.id.menu_add);
        // settle lets the menu click finish and gives back the activity that came forward, here
        // the edit screen.
        Activity edit = runner.settle();
        assertTrue(edit instanceof EditMessageActivity);
        ((EditText) edit.findViewById(R.id.EditHeading)).setText("thanks");
        EditText text = (EditText) edit.findViewById(R.id.EditMessage);
        text.setText("Thank you, ");
        // Moving the caret to the end makes the placeholder button insert after "Thank you, ",
        // which gives "Thank you, ${GivenName}".
        text.setSelection(text.length());
        edit.findViewById(R.id.addGiven).performClick();
        // The apply item shows once the name is set.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        edit.findViewById(R.id.menu_apply).performClick();
        // Applying closes the edit screen and brings the same main activity instance back.
        assertTrue(runner.settle() == main);
        // The heading was typed as "thanks" but is looked up as "Thanks", so the stored name
        // starts with a capital letter.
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
        // The template is looked up by name again rather than by the old position, then its text
        // is checked against the edited one.
        assertEquals("Thanks a lot, ${GivenName}!", ((UserMessage) templates(main).getAdapter().getItem(indexOf(templates(main), "Thanks"))).getMessage());

        // The templates are kept in the preferences.
        String stored = RuntimeEnvironment.getApplication().getSharedPreferences("BirthdayViewerPreferences", Context.MODE_PRIVATE).getAll().toString();
        assertTrue(stored, stored.contains("Thanks a lot"));

        // Delete: mark the row, apply.
        Shadows.shadowOf(main).clickMenuItem(R.id.menu_remove);
        Activity delete = runner.settle();
        assertTrue(delete instanceof DeleteMessageActivity);
        ListView list = templates(delete);
        // getView builds a new row for the template's position and clicking it marks that template
        // for deletion; the row is never attached to the list.
        list.getAdapter().getView(indexOf(list, "Thanks"), null, list).performClick();
        delete.findViewById(R.id.menu_apply).performClick();
        assertTrue(runner.settle() == main);
        assertEquals(1, templates(main).getAdapter().getCount());
        assertEquals(-1, indexOf(templates(main), "Thanks"));
    }

    @Test
    public void editsOutliveLeavingAndRotatingAndReachTheStoredTemplateOnlyOnApply() {
        // The template is put straight into the manager here instead of through the add screen.
        Context context = RuntimeEnvironment.getApplication();
        UserMessageManager stored = UserMessageManager.getInstance(context);
        stored.add(new UserMessage("Thanks", "Thank you"));
        Intent intent = new Intent(context, EditMessageActivity.class)
                .putExtra(EditMessageActivity.EDIT_MODE, true).putExtra(EditMessageActivity.SELECTED_MESSAGE, "Thanks");
        // The intent opens the edit screen in edit mode on the template named "Thanks"; setup
        // takes the activity through create, start and resume.
        ActivityController<EditMessageActivity> controller = Robolectric.buildActivity(EditMessageActivity.class, intent).setup();
        ((EditText) controller.get().findViewById(R.id.EditHeading)).setText("Thanks a lot");
        ((EditText) controller.get().findViewById(R.id.EditMessage)).setText("Thank you so much");

        // Another app comes to the front and goes again; then the screen is rotated.
        controller.pause().stop().restart().start().resume();
        // recreate destroys the activity and builds a new instance, as a rotation does;
        // controller.get() returns the new one from here on.
        controller.recreate();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Thank you so much", ((EditText) controller.get().findViewById(R.id.EditMessage)).getText().toString());
        // Before apply the stored template still has its old text, so the edits so far live only
        // on the screen.
        assertEquals("Thank you", stored.get("Thanks").getMessage());

        controller.get().findViewById(R.id.menu_apply).performClick();
        // Only the apply click writes the edit to the manager, and the new text is found under the
        // new heading.
        assertEquals(2, stored.getMessages().size());
        assertEquals("Thank you so much", stored.get("Thanks a lot").getMessage());
    }

    @Test
    public void smsFromTheDetailsUsesTheChosenTemplateFilledIn() {
        Context context = RuntimeEnvironment.getApplication();
        LocalDatabaseReset.reset();
        // device returns the runner that launches the app; returningUser with the current version
        // is called before launch.
        AppRunner runner = AppStart.device(null);
        AppStart.returningUser(context, DynamicBirthdayEntryPoint.CURRENT_VERSION);
        UserMessageManager stored = UserMessageManager.getInstance(context);
        // The template uses all four placeholders, so the filled text shows name, age and date;
        // store writes it out before the app starts.
        stored.add(new UserMessage("Thanks", "Dear ${GivenName} ${FamilyName}: ${Age} on ${Date}"));
        stored.store(context);

        // Ben Carter's row on the main screen, then the SMS button of his phone number.
        Activity main = runner.launch(ApplicationEntryPoint.class);
        GridView events = (GridView) main.findViewById(R.id.list);
        int ben = 0;
        while (!((ContactEvent) events.getAdapter().getItem(ben)).getId().equals("Ben Carter")) ben++;
        events.performItemClick(null, ben, events.getItemIdAtPosition(ben));
        Activity details = runner.settle();
        ViewGroup phones = (ViewGroup) details.findViewById(R.id.phoneNumbers);
        // The phone numbers can arrive after the details screen opens, so settle is repeated up to
        // 20 times until the first phone row exists.
        for (int i = 0; i < 20 && phones.getChildCount() == 0; i++) runner.settle();
        phones.getChildAt(0).findViewById(R.id.SendSMS).performClick();

        // With two templates the user chooses; the list shows them filled in for Ben.
        Activity select = runner.settle();
        assertTrue(select instanceof SelectMessageActivity);
        ListView list = templates(select);
        int thanks = indexOf(list, "Thanks");
        String filled = ((UserMessage) list.getAdapter().getItem(thanks)).getDisplayMessage();
        // The expected age is the year three days from today minus 1985; a date in 2025, for
        // example, gives 40.
        int age = DateClock.today().plusDays(3).getYear() - 1985;
        // Only the start of the text is fixed because the date depends on today; no "${" may be
        // left unfilled.
        assertTrue(filled, filled.startsWith("Dear Ben Carter: " + age + " on ") && !filled.contains("${"));
        list.performItemClick(null, thanks, 0);
        runner.settle();

        // The SMS intent is the last intent the runner saw leaving the app.
        Intent sms = runner.outsideIntents().get(runner.outsideIntents().size() - 1);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The smsto URI is decoded before comparing, so the spaces and plus sign in the number
        // match as written.
        assertEquals("smsto:+1 555 0102", Uri.decode(sms.getDataString()));
        // The SMS body must be exactly the filled text the list showed for the chosen template.
        assertEquals(filled, sms.getStringExtra("sms_body"));
    }
}
