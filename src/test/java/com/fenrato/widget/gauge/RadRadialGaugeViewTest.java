package com.fenrato.widget.gauge;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.util.AttributeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RadRadialGaugeViewTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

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
}
