package com.fenrato.widget.scales;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.fenrato.widget.gauge.R;

/**
 * A scale laid along a circular arc around the centre of the view. Values run from startAngle
 * over sweepAngle, in degrees as Path.arcTo takes them; a radius of 1 is half the view's smaller
 * side.
 */
public class GaugeRadialScale extends GaugeScale {

    protected float radius;
    protected float startAngle;
    protected float sweepAngle;

    /**
     * Left without an initializer, like the fields above. A field initializer runs after super()
     * returns and would overwrite any value set by init() if it ran from the superclass
     * constructor.
     */
    private RectF arcRect;

    public GaugeRadialScale(Context context) {
        this(context, null);
    }

    public GaugeRadialScale(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GaugeRadialScale(Context context, AttributeSet attrs, int defStyle) {
        // The attribute reads below fall back to the fields' current values, so the defaults must
        // already be set when they run.
        super(context, attrs, defStyle);

        // GaugeScale has read its own styleable; this one holds only the radial attributes.
        TypedArray a = context.getTheme()
                .obtainStyledAttributes(attrs, R.styleable.GaugeRadialScale, defStyle, 0);
        try {
            // A missing attribute leaves the value from init().
            radius = a.getFloat(R.styleable.GaugeRadialScale_radius, radius);
            startAngle = a.getFloat(R.styleable.GaugeRadialScale_startAngle, startAngle);
            sweepAngle = a.getFloat(R.styleable.GaugeRadialScale_sweepAngle, sweepAngle);
        } finally {
            // Recycled in finally so the TypedArray goes back even if a read throws.
            a.recycle();
        }
    }

    @Override
    protected void init() {
        super.init();
        arcRect = new RectF();
        radius = 1;
        // With a sweep of 270, the arc runs from the lower left over the top to 405, i.e. 45
        // degrees at the lower right. This leaves a 90-degree gap centred straight down.
        startAngle = 135;
        sweepAngle = 270;
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
        // Indicators place themselves through this scale's geometry, so they must be redone as
        // well as the scale.
        requestRender();
        invalidateIndicators();
    }

    public float getStartAngle() {
        return startAngle;
    }

    public void setStartAngle(float startAngle) {
        this.startAngle = startAngle;
        requestRender();
        invalidateIndicators();
    }

    public float getSweepAngle() {
        return sweepAngle;
    }

    public void setSweepAngle(float sweepAngle) {
        this.sweepAngle = sweepAngle;
        requestRender();
        invalidateIndicators();
    }

    /**
     * The angle in degrees at which the value lies. For example, with the defaults and a range of
     * 0 to 100, 50 lies at 135 + 0.5 * 270 = 270, straight up.
     */
    @Override
    public float getLocation(float value) {
        // Values are not clamped: those outside the range land beyond the sweep. If maximum equals
        // minimum, the float division gives NaN or an infinity rather than an exception.
        return startAngle + (value - minimum) / (maximum - minimum) * sweepAngle;
    }

    /**
     * Scale units to pixels, 1 being the scale's radius: a 400x300 view with radius 1 maps 1 to
     * 150 px.
     */
    @Override
    public float getOnScreenValue(float value) {
        // With radius 0.5 on a 400x300 view, 1 maps to 0.5 * 300 / 2 = 75 px.
        return value * radius * Math.min(getWidth(), getHeight()) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Integer division, as the indicators centre themselves, so that both share one centre.
        float centerX = getWidth() / 2;
        float centerY = getHeight() / 2;
        float scaleRadius = getOnScreenValue(1);

        if (lineVisible) {
            // arcRect is reused on every draw rather than allocated in onDraw.
            arcRect.set(centerX - scaleRadius, centerY - scaleRadius, centerX + scaleRadius, centerY + scaleRadius);
            canvas.drawArc(arcRect, startAngle, sweepAngle, false, strokePaint);
        }

        if (ticksVisible) {
            // Offsets are in scale units and are turned into pixels here: INNER pulls the ticks
            // inside the line, OUTER pushes them out.
            float ticksRadius = ticksLayoutMode == GaugeScaleTicksLayoutMode.INNER
                    ? scaleRadius - getOnScreenValue(ticksOffset)
                    : scaleRadius + getOnScreenValue(ticksOffset);
            for (int i = 0; i < majorTicksCount; i++) {
                float major = valueAt(i, majorTicksCount);
                drawTick(canvas, centerX, centerY, ticksRadius, major, majorTicksLength, majorTicksWidth,
                        majorTicksFillPaint, majorTicksStrokePaint);
                // The last major tick has no gap after it, so no minor ticks follow it.
                if (i == majorTicksCount - 1) {
                    continue;
                }
                // Minor ticks split the gap up to the next major tick into minorTicksCount + 1 parts.
                float gap = valueAt(i + 1, majorTicksCount) - major;
                for (int j = 1; j <= minorTicksCount; j++) {
                    // With majors at 0 and 5 and two minor ticks, these fall at 5 / 3 and 10 / 3.
                    drawTick(canvas, centerX, centerY, ticksRadius, major + gap * j / (minorTicksCount + 1),
                            minorTicksLength, minorTicksWidth, minorTicksFillPaint, minorTicksStrokePaint);
                }
            }
        }

        if (labelsVisible) {
            float labelsRadius = labelsLayoutMode == GaugeScaleLabelsLayoutMode.INNER
                    ? scaleRadius - getOnScreenValue(labelsOffset)
                    : scaleRadius + getOnScreenValue(labelsOffset);
            for (int i = 0; i < labelsCount; i++) {
                float value = valueAt(i, labelsCount);
                // String.format uses the default locale, so a pattern like %.1f may print a comma
                // as the decimal separator.
                String text = String.format(labelsFormat, value);
                double angle = Math.toRadians(getLocation(value));
                // The text is centred on its point: half its width to the left, and its baseline
                // half the ascent and descent below.
                float x = (float) (centerX + labelsRadius * Math.cos(angle)) - labelsPaint.measureText(text) / 2;
                float y = (float) (centerY + labelsRadius * Math.sin(angle)) - (labelsPaint.ascent() + labelsPaint.descent()) / 2;
                canvas.drawText(text, x, y, labelsPaint);
            }
        }
    }

    /**
     * The index-th of count values spread evenly from minimum to maximum, both ends included. A
     * single value sits at minimum.
     */
    private float valueAt(int index, int count) {
        // Zero or one value would divide by zero below, so such values sit at minimum.
        if (count < 2) {
            return minimum;
        }
        // The multiplication comes first, in float. For example, 40 to 200 with count 9 and index
        // 3 gives 40 + 160 * 3 / 8 = 100.
        return minimum + (maximum - minimum) * index / (count - 1);
    }

    /**
     * Draws one tick as a bar along the radius: INNER ticks run inward from the given radius,
     * OUTER ones outward.
     */
    private void drawTick(Canvas canvas, float centerX, float centerY, float tickRadius, float value,
                          float length, float width, Paint fill, Paint stroke) {
        // The tick always ends at tickRadius for INNER and starts there for OUTER.
        float start = ticksLayoutMode == GaugeScaleTicksLayoutMode.INNER ? tickRadius - length : tickRadius;
        canvas.save();
        // Rotating about the centre turns a bar drawn along the positive x axis to the value's
        // angle. restore() keeps the rotation from reaching later draws.
        canvas.rotate(getLocation(value), centerX, centerY);
        // Fill first, then outline over it: always two rectangles per tick.
        canvas.drawRect(centerX + start, centerY - width / 2, centerX + start + length, centerY + width / 2, fill);
        canvas.drawRect(centerX + start, centerY - width / 2, centerX + start + length, centerY + width / 2, stroke);
        canvas.restore();
    }
}
