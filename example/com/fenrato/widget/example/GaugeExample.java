/*
 * Builds a speed gauge and a fruit token field in a Robolectric Activity, drives them the way a
 * user and the main thread would, then renders the window and prints the values they ended on.
 * Control runs in one straight line: set up the activity, add the views and let layout run, set
 * the bar's value and advance the looper clock, type a prefix and click the first drop-down item,
 * then draw. The shadow main looper is shared by every step. Its idle calls are what let posted
 * layout, filter results and animation frames take effect before the next step reads them.
 */
package com.fenrato.widget.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import com.fenrato.widget.autocomplete.DidAutoCompleteTokenListener;
import com.fenrato.widget.autocomplete.RadAutoCompleteTextView;
import com.fenrato.widget.autocomplete.TokenAddedAtIndexListener;
import com.fenrato.widget.autocomplete.TokenModel;
import com.fenrato.widget.gauge.RadRadialGaugeView;
import com.fenrato.widget.indicators.GaugeBarIndicatorCapMode;
import com.fenrato.widget.indicators.GaugeRadialBarIndicator;
import com.fenrato.widget.scales.GaugeRadialScale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Runs the library as an app would, with Robolectric standing in for the device: a gauge and a
 * token field in a plain Activity. Writes the window to target/gauge-example.png and prints what
 * it showed. Not a test: it asserts nothing. Run it with `mvn -q test -Dtest=GaugeExample`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GaugeExample {

    @Test
    public void run() throws Exception {
        // The host's part: start the Activity.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        // Robolectric queues main-thread work instead of running it at once; this shadow runs that
        // work and advances the clock below.
        ShadowLooper mainLooper = shadowOf(Looper.getMainLooper());

        // The app's part: a gauge with one scale, a track and a value bar, and a token field.
        RadRadialGaugeView gauge = new RadRadialGaugeView(activity);
        gauge.getTitle().setText("Speed");
        gauge.getSubtitle().setText("km/h");
        GaugeRadialScale scale = new GaugeRadialScale(activity);
        // With the default 135 degree start and 270 degree sweep, 40 sits at 135 degrees and 200
        // at 405.
        scale.setRange(40, 200);
        // Radius 0.8 puts the arc at 0.8 of half the gauge's smaller side.
        scale.setRadius(0.8f);
        scale.setLineVisible(true);
        // Nine majors fall every 20 from 40 to 200, one minor halves each gap (e.g. at 50), and
        // five labels fall at 40, 80, 120, 160 and 200.
        scale.setMajorTicksCount(9);
        scale.setMinorTicksCount(1);
        scale.setLabelsCount(5);
        // A full-range light grey bar, added before the value bar so it is the earlier child and
        // is drawn beneath it.
        GaugeRadialBarIndicator track = new GaugeRadialBarIndicator(activity);
        track.setFillColor(Color.LTGRAY);
        track.setRange(40, 200);
        GaugeRadialBarIndicator bar = new GaugeRadialBarIndicator(activity);
        bar.setAnimated(true);
        bar.setCap(GaugeBarIndicatorCapMode.ROUND);
        // Only the minimum is set here, so the value bar grows from the scale's start; its
        // maximum, set later, is the value shown.
        bar.setMinimum(40);
        scale.addIndicator(track);
        scale.addIndicator(bar);
        gauge.addScale(scale);

        RadAutoCompleteTextView fruits = new RadAutoCompleteTextView(activity);
        fruits.setHint("Type a fruit");
        fruits.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_dropdown_item_1line,
                new String[]{"apple", "apricot", "banana", "cherry"}));
        fruits.setTokenAddedAtIndexListener(new TokenAddedAtIndexListener() {
            @Override
            public void onTokenAddedAtIndex(RadAutoCompleteTextView view, TokenModel token, int index) {
                System.out.println("token added at " + index + ": " + token.getText());
            }
        });
        fruits.setDidAutoCompleteTokenListener(new DidAutoCompleteTokenListener() {
            @Override
            public void onDidAutoComplete(RadAutoCompleteTextView view, TokenModel token) {
                System.out.println("completed: " + token.getText());
            }
        });

        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Height 0 with weight 1 gives the gauge all the height that the wrap-content token field
        // leaves.
        layout.addView(gauge, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        layout.addView(fruits, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        activity.setContentView(layout);
        // The platform shows the completion drop-down only while the field's window has focus.
        controller.windowFocusChanged(true);
        mainLooper.idle();

        // The bar animates to its value as the main looper's clock runs.
        bar.setMaximum(152);
        // Advancing the clock by exactly the animation duration lets the drawn bar reach 152
        // before the window is drawn.
        mainLooper.idleFor(Duration.ofMillis(bar.getAnimationDuration()));

        // The user types a prefix and taps the first completion in the drop-down.
        fruits.requestFocus();
        fruits.setText("apr");
        // Filtering runs on a background looper and posts its result to the main one, so every
        // looper is idled and then the main looper again to show the drop-down.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            shadowOf(looper).idle();
        }
        mainLooper.idle();
        // Only apricot matches "apr", so item 0 is apricot; the click makes the platform call
        // replaceText, which adds the token at index 0, clears the field and prints both listener
        // lines.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().performItemClick(0);
        mainLooper.idle();

        View window = activity.getWindow().getDecorView();
        // Sized from the laid-out decor view; the NATIVE graphics mode makes the draw produce real
        // pixels.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/gauge-example.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        System.out.println("scale range: " + scale.getMinimum() + " to " + scale.getMaximum());
        // Prints 135.0 to 324.0: 152 is (152 - 40) / 160 = 0.7 of the range, and 135 + 0.7 * 270 =
        // 324.
        System.out.println("bar value: " + bar.getMaximum() + ", drawn from " + scale.getLocation(bar.getMinimum())
                + " to " + scale.getLocation(bar.getMaximum()) + " degrees");
        // One token, apricot, from the single pick.
        System.out.println("tokens: " + fruits.getTokens().size());
        System.out.println("wrote target/gauge-example.png");
    }
}
