/*
 * Adds a value range to the base indicator: a bar drawn from minimum up to drawMaximum, where
 * drawMaximum either jumps straight to maximum or is moved toward it by the ValueAnimator built in
 * setupValueAnimator. The base constructor runs first. It calls init() for defaults and then the
 * base XML reader, whose setAnimated builds the animator. Only after that does this class read its
 * own styleable over those defaults. While an animation runs, renderSuspended is held true, so
 * requestRender calls are dropped and each animator frame invalidates directly. The range and the
 * start value survive instance-state save and restore through SavedState.
 */
package com.fenrato.widget.indicators;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import com.fenrato.widget.gauge.R;

public abstract class GaugeBarIndicator extends GaugeIndicator {
    protected float maximum;
    protected float minimum;
    /**
     * The upper end actually drawn; it equals maximum except while an animation is moving it
     * toward maximum.
     */
    protected float drawMaximum;
    protected float location;
    protected float animationStartValue;
    protected float barWidth;
    protected GaugeBarIndicatorCapMode cap;

    private boolean animationRunning;
    /**
     * Set only by setAnimationStartValue and never cleared, so a start value read from XML alone
     * does not change where animations begin.
     */
    private boolean didSetAnimationStart;

    public GaugeBarIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.GaugeBarIndicator, defStyle, 0);
        try {
            initWithXml(a);
        } finally {
            a.recycle();
        }
    }

    /**
     * Runs after init() and the base constructor, so each current field value is the default when
     * an attribute is absent. The cap attribute is read as a float: 0 selects ROUND, and anything
     * else selects EDGE, including absence, which yields 1.
     */
    protected void initWithXml(TypedArray a) {
        maximum = a.getFloat(R.styleable.GaugeBarIndicator_maximum, maximum);
        drawMaximum = maximum;
        minimum = a.getFloat(R.styleable.GaugeBarIndicator_minimum, minimum);
        animationStartValue = a.getFloat(R.styleable.GaugeBarIndicator_animationStartValue, 0);
        location = a.getFloat(R.styleable.GaugeBarIndicator_location, location);
        float capValue = a.getFloat(R.styleable.GaugeBarIndicator_cap, 1);
        if (capValue == 0) {
            cap = GaugeBarIndicatorCapMode.ROUND;
        } else {
            cap = GaugeBarIndicatorCapMode.EDGE;
        }
    }

    @Override
    protected void init() {
        super.init();
        minimum = 0;
        maximum = 0;
        location = 1.0f;
        cap = GaugeBarIndicatorCapMode.EDGE;
    }

    public float getMinimum() {
        return minimum;
    }

    public void setMinimum(float minimum) {
        this.minimum = minimum;
        requestRender();
    }

    public float getMaximum() {
        return maximum;
    }

    /**
     * The listener is notified before the bar changes. With animation on, drawMaximum moves toward
     * the new maximum frame by frame instead of being set at once.
     */
    public void setMaximum(float maximum) {
        this.maximum = maximum;
        if (onValueChangedListener != null) {
            onValueChangedListener.valueChanged(this);
        }
        if (animated) {
            startAnimation();
        } else {
            drawMaximum = maximum;
            requestRender();
        }
    }

    public float getLocation() {
        return location;
    }

    public void setLocation(float location) {
        this.location = location;
        requestRender();
    }

    public float getAnimationStartValue() {
        return animationStartValue;
    }

    public void setAnimationStartValue(float animationStartValue) {
        this.animationStartValue = animationStartValue;
        didSetAnimationStart = true;
    }

    public float getBarWidth() {
        return barWidth;
    }

    public void setBarWidth(float barWidth) {
        this.barWidth = barWidth;
        requestRender();
    }

    public GaugeBarIndicatorCapMode getCap() {
        return cap;
    }

    public void setCap(GaugeBarIndicatorCapMode cap) {
        this.cap = cap;
    }

    @Override
    public void startAnimation() {
        if (animator != null) {
            if (animationRunning) {
                // Cancelling fires onAnimationCancel, which clears the running and suspend flags
                // before the restart.
                animator.cancel();
            }
            // Restarts from minimum when the drawn end is below the range or already at the
            // target. For example, minimum 0, drawMaximum 50 and new maximum 80 animates 50 to 80,
            // but drawMaximum 80 with maximum 80 replays 0 to 80.
            if (drawMaximum < minimum || drawMaximum == maximum) {
                drawMaximum = minimum;
            }
            // Once set, an explicit start value overrides the drawn position for every later
            // animation.
            float startFrom = didSetAnimationStart ? animationStartValue : drawMaximum;
            animator.setFloatValues(startFrom, maximum);
            animator.start();
        }
    }

    @Override
    protected void setupValueAnimator() {
        super.setupValueAnimator();
        // Holds renderSuspended true for the whole animation, so requestRender calls are ignored
        // and only the update listener below triggers redraws.
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                animationRunning = true;
                renderSuspended = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animationRunning = false;
                renderSuspended = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                animationRunning = false;
                renderSuspended = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                drawMaximum = (Float)animation.getAnimatedValue();
                invalidate();
            }
        });
    }

    /**
     * Minimum is set first so that an animation started by setMaximum resets against the new
     * minimum.
     */
    public void setRange(float minimum, float maximum) {
        setMinimum(minimum);
        setMaximum(maximum);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();

        SavedState myState = new SavedState(superState);
        myState.savedMin = minimum;
        myState.savedMax =  maximum;
        myState.animationStart = animationStartValue;
        return myState;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast expects the state object produced by onSaveInstanceState above.
        SavedState myState = (SavedState)state;
        super.onRestoreInstanceState(myState.getSuperState());

        this.minimum =  myState.savedMin;
        this.maximum =  myState.savedMax;
        this.animationStartValue = myState.animationStart;
        // drawMaximum takes the restored maximum, so the bar reappears at its full value without
        // animating.
        this.drawMaximum = this.maximum;
    }

    /**
     * Parcel holder for the saved range; the write order and read order of its three floats must
     * match.
     */
    static class SavedState extends View.BaseSavedState {
        float savedMin;
        float savedMax;
        float animationStart;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            savedMin = in.readFloat();
            savedMax = in.readFloat();
            animationStart = in.readFloat();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeFloat(savedMin);
            out.writeFloat(savedMax);
            out.writeFloat(animationStart);
        }

        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
