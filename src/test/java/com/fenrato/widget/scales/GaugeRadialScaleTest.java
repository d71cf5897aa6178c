/*
 * Checks the radial scale's maths, drawing, XML attributes and indicator bookkeeping. Angles and
 * pixels are checked with worked numbers. Drawing is checked by calling onDraw on a canvas that
 * only counts and records calls, so no pixels are needed and this class uses no native graphics.
 * Indicator tests check that the indicator list, the child views and each indicator's scale stay
 * in step, and that a late indicator is laid out to the gauge's size.
 */
package com.fenrato.widget.scales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.fenrato.widget.gauge.R;
import com.fenrato.widget.gauge.RadRadialGaugeView;
import com.fenrato.widget.indicators.GaugeIndicator;
import com.fenrato.widget.indicators.GaugeRadialBarIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GaugeRadialScaleTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Keeps what the scale draws: texts, rectangles (two a tick: fill, then outline), arcs and the
     * background's bounds.
     */
    private static class RecordingCanvas extends Canvas {
        /**
         * Label strings in drawing order.
         */
        final List<String> texts = new ArrayList<String>();
        /**
         * Count of float drawRect calls, the form each tick uses twice.
         */
        int rects;
        int arcs;
        /**
         * Last RectF drawRect, which is how the background is drawn.
         */
        RectF fill;

        @Override
        public void drawRect(RectF rect, Paint paint) {
            // Copied so later changes to the passed rect do not alter what was recorded.
            fill = new RectF(rect);
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            texts.add(text);
        }

        @Override
        public void drawRect(float left, float top, float right, float bottom, Paint paint) {
            rects++;
        }

        @Override
        public void drawArc(RectF oval, float startAngle, float sweepAngle, boolean useCenter, Paint paint) {
            arcs++;
        }
    }

    @Test
    public void mapsValuesToAnglesAndPixels() {
        GaugeRadialScale scale = new GaugeRadialScale(activity);
        scale.setRange(20, 120);
        scale.setStartAngle(90);
        scale.setSweepAngle(180);
        scale.setRadius(0.5f);
        scale.layout(0, 0, 400, 300);

        // Range 20..120 from 90 over 180: 20 maps to 90 degrees and 70, halfway, to 90 + 0.5 * 180
        // = 180.
        assertEquals(90f, scale.getLocation(20), 1e-4);
        assertEquals(180f, scale.getLocation(70), 1e-4);
        // Radius 0.5 on a 400x300 layout: 1 * 0.5 * 300 / 2 = 75 px.
        assertEquals(75f, scale.getOnScreenValue(1), 1e-4);
    }

    @Test
    public void drawsItsLabelsTicksAndLineWhenVisible() {
        GaugeRadialScale scale = new GaugeRadialScale(activity);
        scale.setRange(0, 10);
        scale.setLabelsCount(3);
        // Three labels over 0..10 fall at 0, 5 and 10, formatted as "0.0", "5.0" and "10.0".
        scale.setLabelsFormat("%.1f");
        scale.setMajorTicksCount(3);
        // With 3 majors the gap is 5, so the 2 minors per gap sit at 5/3 and 10/3 past each major.
        scale.setMinorTicksCount(2);
        // Placed away from its parent's corner, it fills its own bounds all the same.
        scale.layout(30, 20, 230, 220);

        RecordingCanvas canvas = new RecordingCanvas();
        scale.onDraw(canvas);
        // The background covers 0..200 in the scale's own coordinates, not its 30, 20 offset.
        assertEquals(new RectF(0, 0, 200, 200), canvas.fill);
        assertEquals(Arrays.asList("0.0", "5.0", "10.0"), canvas.texts);
        // 3 major ticks and 2 minor ones in each of the 2 gaps.
        assertEquals(2 * (3 + 2 * 2), canvas.rects);
        // The line is hidden by default while ticks and labels are shown.
        assertEquals(0, canvas.arcs);

        scale.setLineVisible(true);
        scale.setTicksVisible(false);
        scale.setLabelsVisible(false);
        canvas = new RecordingCanvas();
        scale.onDraw(canvas);
        // With only the line visible, onDraw makes a single arc call and nothing else.
        assertEquals(1, canvas.arcs);
        assertEquals(0, canvas.rects);
        assertTrue(canvas.texts.isEmpty());
    }

    @Test
    public void takesItsXmlAttributes() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.radius, "0.7")
                .addAttribute(R.attr.startAngle, "180")
                .addAttribute(R.attr.sweepAngle, "90")
                .addAttribute(R.attr.minimum, "-10")
                .addAttribute(R.attr.maximum, "50")
                .addAttribute(R.attr.lineVisible, "true")
                .addAttribute(R.attr.fillColor, "#ff010203")
                .addAttribute(R.attr.strokeColor, "#ff040506")
                .addAttribute(R.attr.strokeWidthF, "2.5")
                .addAttribute(R.attr.majorTicksFillColor, "#ff070809")
                .addAttribute(R.attr.majorTicksStrokeColor, "#ff0a0b0c")
                .addAttribute(R.attr.minorTicksFillColor, "#ff0d0e0f")
                .addAttribute(R.attr.minorTicksStrokeColor, "#ff101112")
                .addAttribute(R.attr.majorTicksCount, "7")
                .addAttribute(R.attr.minorTicksCount, "3")
                .addAttribute(R.attr.ticksVisible, "false")
                .addAttribute(R.attr.majorTicksLength, "12.5")
                .addAttribute(R.attr.minorTicksLength, "7.5")
                .addAttribute(R.attr.majorTicksWidth, "3")
                .addAttribute(R.attr.minorTicksWidth, "2")
                .addAttribute(R.attr.ticksOffset, "0.2")
                .addAttribute(R.attr.ticksLayoutMode, "outer")
                .addAttribute(R.attr.labelsVisible, "false")
                .addAttribute(R.attr.labelsCount, "4")
                .addAttribute(R.attr.labelsColor, "#ff131415")
                .addAttribute(R.attr.labelsLayoutMode, "outer")
                .addAttribute(R.attr.labelsOffset, "0.3")
                .build();
        // The constructor reads the shared scale attributes first, then radius and the angles.
        GaugeRadialScale scale = new GaugeRadialScale(activity, attrs);

        // Float parsing of 0.7 is compared within a tolerance.
        assertEquals(0.7f, scale.getRadius(), 1e-6);
        assertEquals(180f, scale.getStartAngle(), 0);
        assertEquals(90f, scale.getSweepAngle(), 0);
        assertEquals(-10f, scale.getMinimum(), 0);
        assertEquals(50f, scale.getMaximum(), 0);
        assertTrue(scale.isLineVisible());
        assertEquals(0xff010203, scale.getFillColor());
        assertEquals(0xff040506, scale.getStrokeColor());
        assertEquals(2.5f, scale.getStrokeWidth(), 0);
        assertEquals(0xff070809, scale.getMajorTicksFillColor());
        assertEquals(0xff0a0b0c, scale.getMajorTicksStrokeColor());
        assertEquals(0xff0d0e0f, scale.getMinorTicksFillColor());
        assertEquals(0xff101112, scale.getMinorTicksStrokeColor());
        assertEquals(7, scale.getMajorTicksCount());
        assertEquals(3, scale.getMinorTicksCount());
        assertFalse(scale.isTicksVisible());
        assertEquals(12.5f, scale.getMajorTicksLength(), 0);
        assertEquals(7.5f, scale.getMinorTicksLength(), 0);
        assertEquals(3f, scale.getMajorTicksWidth(), 0);
        assertEquals(2f, scale.getMinorTicksWidth(), 0);
        assertEquals(0.2f, scale.getTicksOffset(), 1e-6);
        assertEquals(GaugeScaleTicksLayoutMode.OUTER, scale.getTicksLayoutMode());
        assertFalse(scale.isLabelsVisible());
        assertEquals(4, scale.getLabelsCount());
        assertEquals(0xff131415, scale.getLabelsColor());
        assertEquals(GaugeScaleLabelsLayoutMode.OUTER, scale.getLabelsLayoutMode());
        assertEquals(0.3f, scale.getLabelsOffset(), 1e-6);
    }

    @Test
    public void keepsIndicatorsChildrenAndScaleInStep() {
        GaugeScale scale = new GaugeRadialScale(activity);
        GaugeIndicator first = new GaugeRadialBarIndicator(activity);
        GaugeIndicator second = new GaugeRadialBarIndicator(activity);
        GaugeIndicator third = new GaugeRadialBarIndicator(activity);
        scale.addIndicator(first);
        // Index 0 inserts at the front of both the list and the children.
        scale.addIndicator(0, second);
        assertEquals(Arrays.asList(second, first), scale.getIndicators());
        assertSame(second, scale.getChildAt(0));
        assertSame(scale, first.getScale());

        scale.removeIndicator(first);
        // After first is removed, index 0 refers to second.
        scale.removeIndicator(0);
        assertEquals(0, scale.getChildCount());
        assertNull(first.getScale());
        assertNull(second.getScale());

        scale.addIndicator(first);
        // setIndicators replaces the list and detaches indicators not in it.
        scale.setIndicators(new ArrayList<GaugeIndicator>(Arrays.asList(second, third)));
        assertEquals(Arrays.asList(second, third), scale.getIndicators());
        assertEquals(2, scale.getChildCount());
        assertNull(first.getParent());

        // Clearing removes every child and each indicator's scale link.
        scale.removeAllIndicators();
        assertEquals(0, scale.getChildCount());
        assertNull(third.getScale());
    }

    @Test
    public void laysOutAnIndicatorAddedWhenTheGaugeIsShown() {
        RadRadialGaugeView gauge = new RadRadialGaugeView(activity);
        GaugeScale scale = new GaugeRadialScale(activity);
        scale.addIndicator(new GaugeRadialBarIndicator(activity));
        gauge.addScale(scale);
        activity.setContentView(gauge, new ViewGroup.LayoutParams(300, 200));
        shadowOf(Looper.getMainLooper()).idle();

        GaugeIndicator late = new GaugeRadialBarIndicator(activity);
        scale.addIndicator(late);
        // The late indicator is laid out only once the main looper runs; scale and indicator both
        // fill the 300x200 gauge.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(300, late.getWidth());
        assertEquals(200, late.getHeight());
    }
}
