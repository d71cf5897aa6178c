/*
 * Checks the radial bar indicator by drawing it into real bitmaps and by reading its drawMaximum,
 * the value it is currently drawn up to. Shapes are probed at points 90 px from the centre of a
 * 200x200 scale, where a 20 px bar from 80 to 100 px lies. Animation tests advance the main
 * looper's clock and check that drawMaximum moves only then. Other tests cover XML attributes, the
 * value-changed listener and saved state.
 */
package com.fenrato.widget.indicators;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;

import com.fenrato.widget.gauge.R;
import com.fenrato.widget.gauge.RadRadialGaugeView;
import com.fenrato.widget.scales.GaugeRadialScale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class GaugeRadialBarIndicatorTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** A 0..100 bar on a 200x200 scale from 0 degrees over sweepAngle, 20 px wide at radius 80-100. */
    private GaugeRadialBarIndicator bar(float sweepAngle, float value, GaugeBarIndicatorCapMode cap) {
        GaugeRadialScale scale = new GaugeRadialScale(activity);
        scale.setStartAngle(0);
        scale.setSweepAngle(sweepAngle);
        GaugeRadialBarIndicator bar = new GaugeRadialBarIndicator(activity);
        bar.setFillColor(Color.RED);
        bar.setBarWidth(0.2f);
        bar.setCap(cap);
        // The maximum is the bar's value; it is set before the bar joins a scale.
        bar.setMaximum(value);
        scale.addIndicator(bar);
        // Laying out the scale at 200x200 makes radius 1 equal to 100 px, so width 0.2 is 20 px.
        scale.layout(0, 0, 200, 200);
        return bar;
    }

    /** Whether the bar paints the point at the given angle, 90 px from the centre. */
    private static boolean paints(Bitmap bitmap, double angle) {
        double radians = Math.toRadians(angle);
        // Screen y grows downward, so increasing angles run clockwise, matching the scale's
        // degrees.
        return bitmap.getPixel((int) Math.round(100 + 90 * Math.cos(radians)), (int) Math.round(100 + 90 * Math.sin(radians))) == Color.RED;
    }

    private static Bitmap draw(GaugeRadialBarIndicator bar) {
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void takesItsXmlAttributesAndAnimatesToANewValue() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.fillColor, "#ff00ff00")
                .addAttribute(R.attr.strokeColor, "#ffff0000")
                .addAttribute(R.attr.strokeWidthF, "3.5")
                .addAttribute(R.attr.animated, "true")
                .addAttribute(R.attr.animationDuration, "200")
                .addAttribute(R.attr.minimum, "10")
                .addAttribute(R.attr.maximum, "40")
                .addAttribute(R.attr.location, "0.8")
                .addAttribute(R.attr.animationStartValue, "20")
                .addAttribute(R.attr.cap, "round")
                .build();
        // Built from XML with no scale, so only its own attributes are read.
        GaugeRadialBarIndicator bar = new GaugeRadialBarIndicator(activity, attrs);

        assertEquals(Color.GREEN, bar.getFillColor());
        assertEquals(Color.RED, bar.getStrokeColor());
        assertEquals(3.5f, bar.getStrokeWidth(), 0);
        assertEquals(10f, bar.getMinimum(), 0);
        assertEquals(0.8f, bar.getLocation(), 1e-6);
        assertEquals(20f, bar.getAnimationStartValue(), 0);
        assertEquals(GaugeBarIndicatorCapMode.ROUND, bar.getCap());
        assertEquals(200, bar.getAnimationDuration());
        // Drawn up to its XML value from the start.
        assertEquals(40f, bar.drawMaximum, 0);

        bar.setMaximum(30);
        // Animated: the drawn end moves only as the main looper's clock runs.
        assertEquals(40f, bar.drawMaximum, 0);
        // 300 ms covers the 200 ms animation, so the drawn end arrives at 30.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(30f, bar.drawMaximum, 0);
    }

    @Test
    public void drawsFromMinimumToItsValueWithItsCap() {
        // Sweep 180 from 0 with value 50 of 0..100 ends the bar at 90 degrees.
        Bitmap edge = draw(bar(180, 50, GaugeBarIndicatorCapMode.EDGE));
        assertTrue(paints(edge, 5));
        assertTrue(paints(edge, 85));
        // With EDGE, 95 and -5 are past the ends and stay unpainted.
        assertFalse(paints(edge, 95));
        assertFalse(paints(edge, -5));

        // A round cap of the bar's width rounds off each end beyond it.
        Bitmap round = draw(bar(180, 50, GaugeBarIndicatorCapMode.ROUND));
        // The round cap has a 10 px radius around each end at 90 px; 3 degrees away is about 4.7
        // px off, while 20 degrees away is about 31 px, out of reach.
        assertTrue(paints(round, 93));
        assertTrue(paints(round, -3));
        assertFalse(paints(round, 110));

        // Placed away from its parent's corner, it still draws about its own centre.
        GaugeRadialBarIndicator placed = bar(180, 50, GaugeBarIndicatorCapMode.EDGE);
        // Laid out away from the origin it still draws about (100, 100) of its own canvas.
        placed.layout(40, 30, 240, 230);
        assertTrue(paints(draw(placed), 45));
    }

    @Test
    public void drawsAFullTurnAsARing() {
        // Sweep 360 with value 100 closes the bar into a ring.
        Bitmap ring = draw(bar(360, 100, GaugeBarIndicatorCapMode.EDGE));
        for (int angle = 0; angle < 360; angle += 45) {
            assertTrue(paints(ring, angle));
        }
        // The centre lies inside the 80 px inner edge, so it stays unpainted.
        assertFalse(ring.getPixel(100, 100) == Color.RED);
    }

    @Test
    public void animateGaugeRestartsFromMinimumAndAStartValueIsHonouredOnceSet() {
        RadRadialGaugeView gauge = new RadRadialGaugeView(activity);
        GaugeRadialScale scale = new GaugeRadialScale(activity);
        GaugeRadialBarIndicator bar = new GaugeRadialBarIndicator(activity);
        bar.setAnimated(true);
        bar.setMinimum(10);
        scale.addIndicator(bar);
        gauge.addScale(scale);
        // The gauge is never shown; the animation still runs on the main looper's clock.
        bar.setMaximum(50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(50f, bar.drawMaximum, 0);

        // animateGauge drops the drawn value back to the minimum, 10, and animates up to the value
        // again.
        gauge.animateGauge();
        assertEquals(10f, bar.drawMaximum, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(50f, bar.drawMaximum, 0);

        bar.setAnimationStartValue(30);
        bar.setMaximum(80);
        // Once a start value is set, a new value is drawn from 30 instead of from the previous 50.
        assertEquals(30f, bar.drawMaximum, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(80f, bar.drawMaximum, 0);
    }

    @Test
    public void tellsItsListenerOfANewValue() {
        GaugeRadialBarIndicator bar = new GaugeRadialBarIndicator(activity);
        final List<Float> values = new ArrayList<Float>();
        bar.setOnValueChangedListener(new GaugeIndicator.OnValueChangedListener() {
            @Override
            public void valueChanged(GaugeIndicator indicator) {
                values.add(((GaugeRadialBarIndicator) indicator).getMaximum());
            }
        });
        bar.setMaximum(42);
        // One setMaximum gives exactly one call, and the listener already sees the new value.
        assertEquals(1, values.size());
        assertEquals(42f, values.get(0), 0);
    }

    @Test
    public void keepsItsRangeAndStartValueAcrossSavedState() {
        GaugeRadialBarIndicator bar = new GaugeRadialBarIndicator(activity);
        // Hierarchy state is keyed by view id, so the saved and restored bars share id 7.
        bar.setId(7);
        bar.setRange(5, 70);
        bar.setAnimationStartValue(15);
        SparseArray<Parcelable> state = new SparseArray<Parcelable>();
        bar.saveHierarchyState(state);

        GaugeRadialBarIndicator restored = new GaugeRadialBarIndicator(activity);
        restored.setId(7);
        restored.restoreHierarchyState(state);
        assertEquals(5f, restored.getMinimum(), 0);
        assertEquals(70f, restored.getMaximum(), 0);
        assertEquals(15f, restored.getAnimationStartValue(), 0);
        // The restored bar is drawn at its maximum at once, without animation.
        assertEquals(70f, restored.drawMaximum, 0);
    }
}
