/*
 * Drives the platform's own completion flow twice and checks that each picked suggestion becomes a
 * token at the next index. It also checks that the index listener fires before the completion
 * listener, and that the field is left empty.
 */
package com.fenrato.widget.autocomplete;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// Robolectric marks windows visible, as the drop-down needs, only with real graphics.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class RadAutoCompleteTextViewTest {

    @Test
    public void pickedCompletionsBecomeTokensAtSuccessiveIndexes() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        final RadAutoCompleteTextView view = new RadAutoCompleteTextView(activity);
        view.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_dropdown_item_1line,
                new String[]{"apple", "apricot", "banana", "blueberry"}));
        activity.setContentView(view);
        // The drop-down is shown only while the view's window has focus.
        controller.windowFocusChanged(true);
        final List<String> calls = new ArrayList<String>();
        view.setTokenAddedAtIndexListener(new TokenAddedAtIndexListener() {
            @Override
            public void onTokenAddedAtIndex(RadAutoCompleteTextView textView, TokenModel token, int index) {
                assertEquals(view, textView);
                // The token is already in the list at the reported index when the listener runs.
                assertEquals(view.getTokens().get(index), token);
                calls.add(token.getText() + " at " + index);
            }
        });
        view.setDidAutoCompleteTokenListener(new DidAutoCompleteTokenListener() {
            @Override
            public void onDidAutoComplete(RadAutoCompleteTextView textView, TokenModel token) {
                assertEquals(view, textView);
                calls.add("completed " + token.getText());
            }
        });

        // The popup is shown only for the focused field.
        view.requestFocus();
        pick(view, "apr");
        // "blu" matches blueberry alone, so item 0 is blueberry and it lands at index 1.
        pick(view, "blu");

        // For each pick the index listener runs first, then the completion listener.
        assertEquals(Arrays.asList("apricot at 0", "completed apricot", "blueberry at 1", "completed blueberry"), calls);
        assertEquals(2, view.getTokens().size());
        assertEquals("", view.getText().toString());
    }

    /** Types the prefix, waits for the drop-down and taps its first completion. */
    private static void pick(RadAutoCompleteTextView view, String prefix) {
        view.setText(prefix);
        // The platform filters on a thread of its own and posts the result to the main looper.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            // The main looper is left for after the filter loopers, so the posted result is
            // handled once filtering is done.
            if (looper != Looper.getMainLooper()) {
                shadowOf(looper).idle();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Clicks item 0 of the most recent popup, which the platform turns into a replaceText
        // call.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().performItemClick(0);
    }
}
