/*
 * Checks the radial gauge view's layout and ownership rules in a real window. It covers XML
 * attributes, the fill colour, centring of the title with its offsets and the subtitle below it,
 * and keeping the scale list, child views and each scale's owner in step. Most tests show the
 * gauge at 300x200 through show(), then idle the main looper so posted layout has run before
 * reading positions.
 */
package com.fenrato.widget.gauge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenrato.widget.scales.GaugeRadialScale;
import com.fenrato.widget.scales.GaugeScale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class RadRadialGaugeViewTest {
    /**
     * JUnit makes a new instance per test, so each test gets a fresh activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** Shows the gauge at 300x200 and lets its posted layout run. */
    private RadRadialGaugeView show(RadRadialGaugeView gauge) {
        activity.setContentView(gauge, new ViewGroup.LayoutParams(300, 200));
        shadowOf(Looper.getMainLooper()).idle();
        return gauge;
    }

    @Test
    public void takesItsXmlAttributes() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.fillColor, "#ff112233")
                .addAttribute(R.attr.titleHorizontalOffset, "5")
                .addAttribute(R.attr.titleVerticalOffset, "6")
                .addAttribute(R.attr.subtitleHorizontalOffset, "7")
                .addAttribute(R.attr.subtitleVerticalOffset, "8")
                .build();
        RadRadialGaugeView gauge = new RadRadialGaugeView(activity, attrs);

        assertEquals(0xff112233, gauge.getFillColor());
        assertEquals(5f, gauge.getTitleHorizontalOffset(), 0);
        assertEquals(6f, gauge.getTitleVerticalOffset(), 0);
        assertEquals(7, gauge.getSubtitleHorizontalOffset());
        assertEquals(8, gauge.getSubtitleVerticalOffset());
    }

    @Test
    public void paintsItsFillColour() {
        RadRadialGaugeView gauge = new RadRadialGaugeView(activity);
        gauge.setFillColor(0xff336699);
        // Placed away from its parent's corner, it fills its own bounds all the same.
        FrameLayout parent = new FrameLayout(activity);
        // The 350x240 parent minus 50 and 40 of padding leaves exactly 300x200 for the gauge.
        parent.setPadding(50, 40, 0, 0);
        parent.addView(gauge);
        activity.setContentView(parent, new ViewGroup.LayoutParams(350, 240));
        shadowOf(Looper.getMainLooper()).idle();

        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        gauge.draw(new Canvas(bitmap));
        // Pixel (10, 10) in the gauge's own coordinates has the fill, so the fill is not shifted
        // by the gauge's left and top.
        assertEquals(0xff336699, bitmap.getPixel(10, 10));
    }

    @Test
    public void centresTheTitleWithItsOffsetsAndHangsTheSubtitleBelowIt() {
        RadRadialGaugeView gauge = new RadRadialGaugeView(activity);
        gauge.getTitle().setText("Speed");
        gauge.getSubtitle().setText("km/h");
        gauge.setTitleHorizontalOffset(10);
        gauge.setTitleVerticalOffset(-20);
        gauge.setSubtitleVerticalOffset(4);
        show(gauge);

        TextView title = gauge.getTitle();
        TextView subtitle = gauge.getSubtitle();
        // The 300x200 gauge has its centre at (150, 100); the title's left is 150 - width / 2 + 10
        // and its top 100 - height / 2 - 20, within 1 px for rounding.
        assertEquals(150 - title.getWidth() / 2 + 10, title.getLeft(), 1);
        assertEquals(100 - title.getHeight() / 2 - 20, title.getTop(), 1);
        // The subtitle is centred without the title's horizontal offset, and hangs 4 px below the
        // title's bottom.
        assertEquals(150 - subtitle.getWidth() / 2, subtitle.getLeft(), 1);
        assertEquals(title.getBottom() + 4, subtitle.getTop());

        TextView replaced = new TextView(activity);
        replaced.setText("Revolutions");
        // Replacing the title swaps the child view: the old one is detached and the new one keeps
        // the title offsets.
        gauge.setTitle(replaced);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(gauge, replaced.getParent());
        assertNull(title.getParent());
        assertEquals(150 - replaced.getWidth() / 2 + 10, replaced.getLeft(), 1);
    }

    @Test
    public void keepsScalesChildrenAndOwnersInStep() {
        RadRadialGaugeView gauge = new RadRadialGaugeView(activity);
        GaugeScale first = new GaugeRadialScale(activity);
        GaugeScale second = new GaugeRadialScale(activity);
        GaugeScale third = new GaugeRadialScale(activity);
        gauge.addScale(first);
        // Index 0 inserts ahead of the existing scale.
        gauge.addScale(0, second);
        assertEquals(Arrays.asList(second, first), gauge.getScales());
        assertSame(gauge, second.getOwner());
        assertSame(gauge, first.getParent());

        gauge.removeScale(first);
        // Once first is removed, index 0 refers to second.
        gauge.removeScale(0);
        assertEquals(0, gauge.getScales().size());
        assertNull(first.getOwner());
        assertNull(second.getParent());

        gauge.addScale(first);
        // setScales detaches scales not in the new list and clears their owner.
        gauge.setScales(new ArrayList<GaugeScale>(Arrays.asList(second, third)));
        assertNull(first.getParent());
        assertNull(first.getOwner());
        assertSame(gauge, third.getOwner());
        assertSame(gauge, third.getParent());

        gauge.removeAllScales();
        assertEquals(0, gauge.getScales().size());
        // Removing all scales leaves the gauge's two other children.
        assertEquals(2, gauge.getChildCount());
        assertNull(third.getOwner());
    }

    @Test
    public void laysOutAScaleAddedWhenShown() {
        RadRadialGaugeView gauge = show(new RadRadialGaugeView(activity));
        GaugeScale scale = new GaugeRadialScale(activity);
        gauge.addScale(scale);
        // The scale added after showing is laid out only once the main looper runs; it then fills
        // the gauge's 300x200.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(300, scale.getWidth());
        assertEquals(200, scale.getHeight());
    }
}
