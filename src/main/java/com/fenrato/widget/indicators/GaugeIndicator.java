/*
 * Base view for gauge indicators: it owns the stroke and fill paints, the animation settings and
 * the shared ValueAnimator, and it coalesces redraw requests. The constructor calls the
 * overridable init() for defaults, then reads the GaugeIndicator styleable through the setters.
 * Because of this, a subclass's init() override runs before that subclass's own constructor body.
 * requestRender posts one invalidate and drops further requests until it runs, and renderSuspended
 * is the flag that both it and subclasses use to hold off those posted redraws.
 */
package com.fenrato.widget.indicators;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.fenrato.widget.gauge.R;
import com.fenrato.widget.scales.GaugeScale;

public abstract class GaugeIndicator extends View {
    protected GaugeScale scale;
    protected Paint strokePaint;
    protected int strokeColor;
    protected float strokeWidth;
    protected Paint fillPaint;
    protected int fillColor;
    protected boolean animated;
    protected int animationDuration;
    protected TimeInterpolator interpolator;
    protected ValueAnimator animator;
    /**
     * While true, requestRender does nothing; it is set by a pending posted redraw or held by a
     * subclass during an animation.
     */
    protected boolean renderSuspended;

    protected OnValueChangedListener onValueChangedListener;

    protected static final int DEFAULT_GAUGE_INDICATOR_COLOR = Color.argb(255, 69, 121, 251);

    public interface OnValueChangedListener {
        void valueChanged(GaugeIndicator indicator);
    }

    public GaugeIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // init() runs before the styleable is read, so every attribute default is the value init()
        // set.
        init();

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.GaugeIndicator, defStyle, 0);
        try {
            if (a != null) {
                initWithXml(a);
            }
        } finally {
            if (a != null) {
                a.recycle();
            }
        }
    }

    // Private, so that a subclass reading its own styleable in its own initWithXml does not
    // override this one.
    private void initWithXml(TypedArray a) {
        setStrokeColor(a.getColor(R.styleable.GaugeIndicator_strokeColor, strokeColor));
        setStrokeWidth(a.getFloat(R.styleable.GaugeIndicator_strokeWidthF, strokeWidth));
        setFillColor(a.getColor(R.styleable.GaugeIndicator_fillColor, fillColor));
        // setAnimated precedes setAnimationDuration, so the duration read from XML is applied to
        // the animator that setAnimated just built.
        setAnimated(a.getBoolean(R.styleable.GaugeIndicator_animated, animated));
        setAnimationDuration(a.getInteger(R.styleable.GaugeIndicator_animationDuration, animationDuration));
    }

    protected void init() {
        setSaveEnabled(true);
        // Each paint is installed before its color and width setters, which dereference it.
        setStrokePaint(new Paint(Paint.ANTI_ALIAS_FLAG));
        setStrokeColor(Color.TRANSPARENT);
        // One density-independent pixel: on a density-2.0 screen the stroke is 2 px wide.
        setStrokeWidth(1.0f * getResources().getDisplayMetrics().density);
        setFillPaint(new Paint(Paint.ANTI_ALIAS_FLAG));
        setFillColor(DEFAULT_GAUGE_INDICATOR_COLOR);
        animationDuration = 1000;
    }

    public GaugeScale getScale() {
        return scale;
    }

    public void setScale(GaugeScale scale) {
        this.scale = scale;
        requestRender();
    }

    public Paint getStrokePaint() {
        return strokePaint;
    }

    public void setStrokePaint(Paint strokePaint) {
        this.strokePaint = strokePaint;
        this.strokePaint.setStyle(Paint.Style.STROKE);
        requestRender();
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        strokePaint.setColor(strokeColor);
        requestRender();
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        strokePaint.setStrokeWidth(strokeWidth);
        requestRender();
    }

    public Paint getFillPaint() {
        return this.fillPaint;
    }

    public void setFillPaint(Paint fillPaint) {
        this.fillPaint = fillPaint;
        this.fillPaint.setStyle(Paint.Style.FILL);
        requestRender();
    }

    public int getFillColor() {
        return fillColor;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
        fillPaint.setColor(fillColor);
        requestRender();
    }

    public boolean isAnimated() {
        return animated;
    }

    /**
     * Builds a fresh animator on API 11 and later whatever the flag's value; whether it gets used
     * is decided by callers such as setMaximum.
     */
    public void setAnimated(boolean animated) {
        this.animated = animated;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setupValueAnimator();
        }
    }

    public int getAnimationDuration() {
        return animationDuration;
    }

    public void setAnimationDuration(int animationDuration) {
        this.animationDuration = animationDuration;
        if (animator != null) {
            animator.setDuration(animationDuration);
        }
    }

    public TimeInterpolator getInterpolator() {
        return interpolator;
    }

    public void setInterpolator(TimeInterpolator interpolator) {
        this.interpolator = interpolator;
        if (animator != null) {
            animator.setInterpolator(interpolator);
        }
    }

    public void startAnimation() {
        if (animator != null) {
            animator.start();
        }
    }

    /**
     * Subclasses extend this to attach listeners; each call drops the previous animator and its
     * listeners for a new one.
     */
    protected void setupValueAnimator() {
        animator = new ValueAnimator();
        animator.setDuration(animationDuration);
        animator.setInterpolator(interpolator);
    }

    /**
     * Coalesces repeated calls: the first posts an invalidate to the view's message queue, and
     * later calls return early until that runnable clears the flag. Three setters called in a row
     * therefore cause one redraw.
     */
    public void requestRender() {
        if (renderSuspended) {
            return;
        }
        renderSuspended = true;
        post(new Runnable() {
            @Override
            public void run() {
                invalidate();
                renderSuspended = false;
            }
        });
    }

    public OnValueChangedListener getOnValueChangedListener() {
        return onValueChangedListener;
    }

    public void setOnValueChangedListener(OnValueChangedListener onValueChangedListener) {
        this.onValueChangedListener = onValueChangedListener;
    }

}
