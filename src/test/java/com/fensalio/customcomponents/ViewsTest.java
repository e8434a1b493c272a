/*
 * Drives custom views the way JS does: create() sends UIManager.createView with a fresh tag and
 * takes the newest child of the activity's content view, and typeAndLeave() focuses, sets text,
 * clears focus and drains the main looper so end-of-editing handlers have run before any
 * assertion. Events sent to JS are read from the host's jsEvents list, each as "<view id> <event
 * name> <JSON payload>". The tests cover rounding by factor, zero padding while typing, locale
 * separators, props, and the text field manager and custom id commands. Tags come from one static
 * counter, so every view created in the run gets its own tag.
 */
package com.fensalio.customcomponents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.fensalio.R;
import com.fensalio.start.DeviceRunner;
import com.fensalio.start.Start;

import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(DeviceRunner.class)
public class ViewsTest {
    /**
     * Static, so it keeps counting across tests and relaunches; the placeholder test reads nextTag
     * - 1 to get back the tag it just used.
     */
    private static int nextTag = 100;
    /**
     * Belongs to the launched host, so it has to be read again whenever the app is launched again,
     * as the locale test does.
     */
    private List<String> events;

    @Before
    public void start() {
        Start.launch();
        events = Start.host().jsEvents;
    }

    /** A view made through the UI manager, as JS makes it; it is the last one put on screen. */
    private static View create(String component, String props) throws Exception {
        // The createView arguments are the tag, the component name, root tag 1 and the props JSON;
        // the post-increment hands out the current counter value and moves it on.
        Start.call("UIManager", "createView", "[" + nextTag++ + ", \"" + component + "\", 1, " + props + "]");
        ViewGroup content = Start.host().getCurrentReactContext().getCurrentActivity().findViewById(android.R.id.content);
        // Relies on the new view being appended last to the content view, so after several creates
        // this returns the most recent one.
        return content.getChildAt(content.getChildCount() - 1);
    }

    /** The user types the text into the field, then leaves it. */
    private static void typeAndLeave(EditText field, String text) {
        field.requestFocus();
        field.setText(text);
        field.clearFocus();
        // Idling the main looper runs any work posted by the focus change, so the onTextEndEditing
        // event is already in the list when the caller looks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String lastEvent() {
        // Throws if no event has arrived yet, which makes a missing event fail loudly.
        return events.get(events.size() - 1);
    }

    @Test
    public void factorOneRoundsUpToTwoDecimalsAndReportsOncePerChange() throws Exception {
        EditText field = (EditText) create("WURNTextField", "{\"roundingFactor\": \"1\"}");
        // With factor 1 the value rounds up, not to nearest: 12.31 becomes 13.00, shown with two
        // decimals, and the typed text is reported as originalValue.
        typeAndLeave(field, "12.31");
        assertEquals(field.getId() + " onTextEndEditing {\"newValue\":\"13.00\",\"originalValue\":\"12.31\"}", lastEvent());
        int count = events.size();
        // Leaving the same field again with the value it already reported adds no event.
        typeAndLeave(field, "13.00");
        assertEquals(count, events.size());
        EditText other = (EditText) create("WURNTextField", "{\"roundingFactor\": \"1\"}");
        // A fresh field has no earlier value, so the same 13.00 still reports there.
        typeAndLeave(other, "13.00");
        assertEquals(other.getId() + " onTextEndEditing {\"newValue\":\"13.00\",\"originalValue\":\"13.00\"}", lastEvent());

        field.setText("4.5");
        // The Done action ends editing just as losing focus does: 4.5 rounds up to 5.00.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(field.getId() + " onTextEndEditing {\"newValue\":\"5.00\",\"originalValue\":\"4.5\"}", lastEvent());
        typeAndLeave(field, ".");
        // A lone "." is not a number, so newValue is empty while originalValue keeps what was
        // typed.
        assertEquals(field.getId() + " onTextEndEditing {\"newValue\":\"\",\"originalValue\":\".\"}", lastEvent());
        other.requestFocus();
        other.setText("");
        count = events.size();
        // Pressing Done on an empty focused field sends exactly one event.
        other.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(count + 1, events.size());
    }

    @Test
    public void factorOneTwentiethRoundsUpToTheNextTwentieth() throws Exception {
        EditText field = (EditText) create("WURNTextField", "{\"roundingFactor\": \"0.05\"}");
        // Rounding goes up to the next multiple of the factor: 12.31 / 0.05 = 246.2, ceiling 247,
        // times 0.05 gives 12.35.
        typeAndLeave(field, "12.31");
        assertTrue(lastEvent(), lastEvent().contains("\"newValue\":\"12.35\""));
    }

    @Test
    public void factorsTenToThousandPadZerosWhileTypingAndCutFractions() throws Exception {
        EditText thousands = (EditText) create("WURNTextField", "{\"roundingFactor\": \"1000\"}");
        // With a factor of 1000, typing pads three zeros at once, so "7" shows 7000; "000" alone
        // shows nothing, and a decimal point inserted after "25" is refused.
        thousands.setText("7");
        assertEquals("7000", thousands.getText().toString());
        thousands.setText("000");
        assertEquals("", thousands.getText().toString());
        thousands.setText("25");
        thousands.getText().insert(2, ".");
        assertEquals("25", thousands.getText().toString());

        EditText tens = (EditText) create("WURNTextField", "{\"roundingFactor\": \"10\"}");
        // Factor 10 pads one zero while typing, so "5" shows 50.
        tens.setText("5");
        assertEquals("50", tens.getText().toString());
        // At the end of editing the test expects 12.6 to report 13 and 3.2 to leave 3 in the field
        // and report 3, so no decimals appear with this factor.
        typeAndLeave(tens, "12.6");
        assertTrue(lastEvent(), lastEvent().contains("\"newValue\":\"13\""));
        typeAndLeave(tens, "3.2");
        assertEquals("3", tens.getText().toString());
        assertTrue(lastEvent(), lastEvent().contains("\"newValue\":\"3\""));

        EditText hundreds = (EditText) create("WURNTextField", "{\"roundingFactor\": \"100\", \"defaultValue\": \"1234.56\"}");
        // A defaultValue goes through the same filter as typing: with factor 100, 1234.56 shows as
        // 1234, the fraction cut and not rounded.
        assertEquals("1234", hundreds.getText().toString());
    }

    @Test
    public void theLocaleSeparatorsAreReadAndAtMostTwoDecimalsTyped() throws Exception {
        Locale locale = Locale.getDefault();
        // The default locale is JVM-wide state, so it is restored in finally; re-running onCreate
        // and launching again makes the app read the German separators.
        try {
            Locale.setDefault(Locale.GERMANY);
            RuntimeEnvironment.getApplication().onCreate();
            Start.launch();
            events = Start.host().jsEvents;
            EditText field = (EditText) create("WURNTextField", "{\"roundingFactor\": \"1\"}");
            // In German the comma is the decimal mark; a third decimal digit and a second comma
            // are both refused, so the text stays 12,34.
            field.setText("12,34");
            field.getText().append("5");
            field.getText().append(",");
            assertEquals("12,34", field.getText().toString());
            typeAndLeave(field, "1.234,5");
            // "1.234,5" reads as 1234.5, rounds up to 1235 and is written back with the German
            // comma as 1235,00.
            assertTrue(lastEvent(), lastEvent().contains("\"newValue\":\"1235,00\""));
            int count = events.size();
            field.requestFocus();
            // Done on a focused field whose text has not changed since its last report sends
            // nothing.
            field.onEditorAction(EditorInfo.IME_ACTION_DONE);
            assertEquals(count, events.size());
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void placeholderEditableAndCustomIdAreApplied() throws Exception {
        EditText field = (EditText) create("WURNTextField",
                "{\"placeholder\": \"Amount\", \"editable\": false, \"customId\": \"webViewExternal\"}");
        assertEquals("Amount", field.getHint().toString());
        assertFalse(field.isEnabled());
        // The customId prop replaces the view id with the resource id of that name, yet events
        // still start with the React tag, recovered here from the counter.
        assertEquals(R.id.webViewExternal, field.getId());
        int tag = nextTag - 1;
        // editable false disables the field; it is enabled again only so the helper can type into
        // it.
        field.setEnabled(true);
        typeAndLeave(field, "3");
        assertTrue(lastEvent(), lastEvent().startsWith(tag + " onTextEndEditing"));
    }

    @Test
    public void textFieldManagerClearsAndFocusesAFieldByTag() throws Exception {
        EditText field = (EditText) create("WURNTextField", "{}");
        int tag = field.getId();
        View launch = create("RNLaunchScreenViewComponent", "{}");
        field.setText("42");

        // The first clearText targets the launch screen view, which is not a text field, before
        // the field's own tag clears the text.
        Start.call("WURNTextFieldManager", "clearText", "[" + launch.getId() + "]");
        Start.call("WURNTextFieldManager", "clearText", "[" + tag + "]");
        assertEquals("", field.getText().toString());

        InputMethodManager input = (InputMethodManager) field.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // showKeyBoard with true focuses the field and shows the soft input; with false it ends
        // editing, which sends onTextEndEditing with empty values because the field was just
        // cleared.
        Start.call("WURNTextFieldManager", "showKeyBoard", "[" + tag + ", true]");
        assertTrue(field.hasFocus());
        assertTrue(shadowOf(input).isSoftInputVisible());
        int count = events.size();
        Start.call("WURNTextFieldManager", "showKeyBoard", "[" + tag + ", false]");
        // events.get(count) is the first event after the call, so this checks it is the
        // end-of-editing report and not a later one.
        assertEquals(tag + " onTextEndEditing {\"newValue\":\"\",\"originalValue\":\"\"}", events.get(count));
    }

    @Test
    public void launchScreenViewInflatesTheLaunchScreenAndCustomIdNamesIt() throws Exception {
        View launch = create("RNLaunchScreenViewComponent", "{}");
        // The launch screen component inflates into a FrameLayout with a background set from the
        // launch screen layout.
        assertTrue(launch instanceof FrameLayout);
        assertTrue(launch.getBackground() != null);

        // addID renames an existing view by tag to the resource id with the given name.
        Start.call("WUCustomIdController", "addID", "[" + launch.getId() + ", \"webViewExternal\"]");
        assertEquals(R.id.webViewExternal, launch.getId());
    }
}
