package com.fenrato.widget.indicators;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.util.AttributeSet;

import com.fenrato.widget.gauge.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GaugeRadialBarIndicatorTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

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
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(30f, bar.drawMaximum, 0);
    }
}
