/*
 * An abstract Android ViewGroup that holds the shared state of a gauge scale: a value range,
 * paints and sizes for the line, ticks and labels, and a list of indicator child views.
 * Construction runs init() to create paints and set defaults, then initWithXml() overlays any
 * styled XML attributes on top of those defaults. Most setters store a value and call
 * requestRender(), which merges many calls into one posted invalidate. Changes to the indicator
 * list call requestArrange(), which posts a layout pass plus a redraw and holds off render
 * requests until it runs. onLayout() stretches every indicator over the scale's full area, and
 * onDraw() fills that area with fillPaint.
 */
package com.fenrato.widget.scales;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.fenrato.widget.gauge.R;
import com.fenrato.widget.gauge.RadGaugeView;
import com.fenrato.widget.indicators.GaugeIndicator;

import java.util.ArrayList;

/**
 * Base class for all scales. Contains some general properties.
 */
public abstract class GaugeScale extends ViewGroup {

    /**
     * Gauge view this scale belongs to; set through setOwner and not read anywhere in this class.
     */
    protected RadGaugeView owner;

    /**
     * Value range, 0 to 100 by default; setMaximum, setMinimum and setRange store values as given,
     * with no check that minimum is below maximum.
     */
    protected float maximum;
    protected float minimum;
    protected boolean lineVisible;

    /**
     * Each color field mirrors its paint's color only through the matching color setter; replacing
     * a paint with its own setter leaves the color field and the new paint's color unrelated.
     */
    protected Paint fillPaint;
    protected int fillColor;

    protected Paint strokePaint;
    protected float strokeWidth;
    protected int strokeColor;

    protected Paint majorTicksFillPaint;
    protected Paint majorTicksStrokePaint;
    protected Paint minorTicksFillPaint;
    protected Paint minorTicksStrokePaint;

    protected int majorTicksFillColor;
    protected int majorTicksStrokeColor;

    protected int minorTicksFillColor;
    protected int minorTicksStrokeColor;

    /**
     * Tick counts default to 6 major and 4 minor; the setters accept any int, including zero or
     * negative values.
     */
    protected int majorTicksCount;
    protected int minorTicksCount;
    protected boolean ticksVisible;
    /**
     * Tick lengths and widths are pixels, derived from screen density in init, while values read
     * from XML with getFloat are used without density scaling.
     */
    protected float majorTicksLength;
    protected float minorTicksLength;

    protected float majorTicksWidth;
    protected float minorTicksWidth;

    /**
     * Defaults to 0.1f; labelsOffset defaults to 0.25f.
     */
    protected float ticksOffset;

    protected GaugeScaleTicksLayoutMode ticksLayoutMode;

    protected boolean labelsVisible;
    protected int labelsCount;

    protected Paint labelsPaint;
    protected int labelsColor;

    protected GaugeScaleLabelsLayoutMode labelsLayoutMode;
    protected float labelsOffset;
    protected String labelsFormat;

    protected ArrayList<GaugeIndicator> indicators;
    /**
     * Each flag is true while its posted runnable is waiting, so repeated requests do not queue
     * more runnables.
     */
    private boolean renderSuspended;
    private boolean arrangeRequested;

    /**
     * Reused by onDraw on every frame instead of allocating a new rectangle.
     */
    private RectF bounds;

    public GaugeScale(Context context) {
        this(context, null);
    }

    public GaugeScale(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * init() must run before initWithXml(): the color and width setters write into paints created
     * in init, and every attribute read falls back to the field value init already set.
     */
    public GaugeScale(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();

        // defStyle is passed as the default style attribute and 0 as the default style resource;
        // the finally block recycles the array even if reading an attribute throws.
        TypedArray a = context.getTheme()
                .obtainStyledAttributes(attrs, R.styleable.GaugeScale, defStyle, 0);
        if (a != null) {
            try {
                initWithXml(a);
            } finally {
                a.recycle();
            }
        }
    }

    /**
     * Every read falls back to the field's current value, so a missing attribute keeps its default
     * from init. Colors and stroke width go through setters so the paints pick them up, while
     * counts, lengths and offsets are assigned directly.
     */
    protected void initWithXml(TypedArray a) {
        maximum = a.getFloat(R.styleable.GaugeScale_maximum, maximum);
        minimum = a.getFloat(R.styleable.GaugeScale_minimum, minimum);
        lineVisible = a.getBoolean(R.styleable.GaugeScale_lineVisible, lineVisible);

        setFillColor(a.getColor(R.styleable.GaugeScale_fillColor, fillColor));
        setStrokeColor(a.getColor(R.styleable.GaugeScale_strokeColor, strokeColor));
        // The stroke width is read as a plain float, so a value of 2 gives a 2-pixel line with no
        // density scaling.
        setStrokeWidth(a.getFloat(R.styleable.GaugeScale_strokeWidthF, strokeWidth));

        setMajorTicksFillColor(a.getColor(R.styleable.GaugeScale_majorTicksFillColor, majorTicksFillColor));
        setMajorTicksStrokeColor(a.getColor(R.styleable.GaugeScale_majorTicksStrokeColor, majorTicksStrokeColor));

        setMinorTicksFillColor(a.getColor(R.styleable.GaugeScale_minorTicksFillColor, minorTicksFillColor));
        setMinorTicksStrokeColor(a.getColor(R.styleable.GaugeScale_minorTicksStrokeColor, minorTicksStrokeColor));

        majorTicksCount = a.getInteger(R.styleable.GaugeScale_majorTicksCount, majorTicksCount);
        minorTicksCount = a.getInteger(R.styleable.GaugeScale_minorTicksCount, minorTicksCount);

        ticksVisible = a.getBoolean(R.styleable.GaugeScale_ticksVisible, ticksVisible);

        majorTicksLength = a.getFloat(R.styleable.GaugeScale_majorTicksLength, majorTicksLength);
        minorTicksLength = a.getFloat(R.styleable.GaugeScale_minorTicksLength, minorTicksLength);

        majorTicksWidth = a.getFloat(R.styleable.GaugeScale_majorTicksWidth, majorTicksWidth);
        minorTicksWidth = a.getFloat(R.styleable.GaugeScale_minorTicksWidth, minorTicksWidth);

        ticksOffset = a.getFloat(R.styleable.GaugeScale_ticksOffset, ticksOffset);

        // The mode attribute defaults to 0; 0 selects INNER and any other integer selects OUTER,
        // so both 1 and 5 give OUTER.
        int mode = a.getInteger(R.styleable.GaugeScale_ticksLayoutMode, 0);

        if (mode == 0) {
            ticksLayoutMode = GaugeScaleTicksLayoutMode.INNER;
        } else {
            ticksLayoutMode = GaugeScaleTicksLayoutMode.OUTER;
        }

        labelsVisible = a.getBoolean(R.styleable.GaugeScale_labelsVisible, labelsVisible);
        labelsCount = a.getInteger(R.styleable.GaugeScale_labelsCount, labelsCount);

        setLabelsColor(a.getColor(R.styleable.GaugeScale_labelsColor, labelsColor));

        // Labels use the same mapping as ticks: a missing attribute or 0 gives INNER, anything
        // else gives OUTER.
        mode = a.getInteger(R.styleable.GaugeScale_labelsLayoutMode, 0);
        if (mode == 0) {
            labelsLayoutMode = GaugeScaleLabelsLayoutMode.INNER;
        } else {
            labelsLayoutMode = GaugeScaleLabelsLayoutMode.OUTER;
        }

        labelsOffset = a.getFloat(R.styleable.GaugeScale_labelsOffset, labelsOffset);
    }

    protected void init() {
        // ViewGroups skip onDraw by default, so without this the fill in onDraw would never be
        // painted.
        setWillNotDraw(false);
        setSaveEnabled(true);

        // Created before any setter can trigger work that reads the bounds or the indicator list.
        bounds = new RectF();
        indicators = new ArrayList<GaugeIndicator>();

        maximum = 100;
        minimum = 0;
        majorTicksCount = 6;
        minorTicksCount = 4;

        lineVisible = false;

        fillPaint = new Paint();
        fillPaint.setStyle(Style.FILL);
        // fillPaint has to exist before this call because setFillColor writes its color straight
        // into the paint.
        setFillColor(Color.TRANSPARENT);

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Style.STROKE);
        // A width of 1 is in raw pixels and is not multiplied by density like the tick sizes
        // below.
        setStrokeWidth(1);
        setStrokeColor(Color.BLACK);

        // At density 2.0 this gives a major tick 16 px long and 2 px wide and a minor tick 12 px
        // long and 2 px wide; Math.round keeps them whole pixels.
        majorTicksLength = Math.round(8 * getResources().getDisplayMetrics().density);
        majorTicksWidth = Math.round(1 * getResources().getDisplayMetrics().density);

        minorTicksLength = Math.round(6 * getResources().getDisplayMetrics().density);
        minorTicksWidth = Math.round(1 * getResources().getDisplayMetrics().density);

        majorTicksStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        majorTicksStrokePaint.setStyle(Style.STROKE);
        // The outline width is 0.5 dp, set on the paint only with no backing field, and the
        // outline color is transparent by default, so only the black fill of a tick shows.
        majorTicksStrokePaint.setStrokeWidth(0.5f * getResources().getDisplayMetrics().density);
        setMajorTicksStrokeColor(Color.TRANSPARENT);

        majorTicksFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        majorTicksFillPaint.setStyle(Style.FILL);
        setMajorTicksFillColor(Color.BLACK);

        minorTicksStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        minorTicksStrokePaint.setStyle(Style.STROKE);
        minorTicksStrokePaint.setStrokeWidth(0.5f * getResources().getDisplayMetrics().density);
        setMinorTicksStrokeColor(Color.TRANSPARENT);

        minorTicksFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        minorTicksFillPaint.setStyle(Style.FILL);
        setMinorTicksFillColor(Color.BLACK);

        ticksLayoutMode = GaugeScaleTicksLayoutMode.INNER;
        ticksVisible = true;
        ticksOffset = 0.1f;

        labelsVisible = true;
        labelsCount = 6;
        labelsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The label text size is 10 dp rounded to whole pixels, for example 30 px at density 3.0.
        labelsPaint.setTextSize(Math.round(10 * getResources().getDisplayMetrics().density));
        setLabelsColor(Color.BLACK);

        labelsOffset = 0.25f;
        // A String.format pattern with no decimals, so a label value of 42.7 prints as "43".
        labelsFormat = "%.0f";
    }

    /**
     * Children are positioned in this view's own coordinates, so each indicator gets the rectangle
     * from 0,0 to this view's width and height and overlays the whole scale. The loop walks the
     * indicator list, not the child views, so it lays out only views that are also in that list.
     */
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (int i = 0; i < indicators.size(); i++) {
            GaugeIndicator indicator = indicators.get(i);
            indicator.layout(0, 0, right - left, bottom - top);
        }
    }

    /**
     * Called after a range change so that every indicator redraws against the new minimum and
     * maximum.
     */
    protected void invalidateIndicators() {
        for (GaugeIndicator indicator : indicators) {
            indicator.requestRender();
        }
    }

    public RadGaugeView getOwner() {
        return owner;
    }

    public void setOwner(RadGaugeView value) {
        owner = value;
    }

    public ArrayList<GaugeIndicator> getIndicators() {
        return indicators;
    }

    /**
     * Replaces the list reference. The old indicators are detached first. The given list becomes
     * the live indicator list and is not copied. Each indicator in it is bound to this scale and
     * added as a child view.
     */
    public void setIndicators(ArrayList<GaugeIndicator> value) {
        // The old list is emptied before the new one is assigned. If the current list object is
        // passed back in, clear() empties it first and the scale ends up with no indicators.
        removeAllIndicators();
        indicators = value;
        for (int i = 0; i < value.size(); i++) {
            GaugeIndicator indicator = value.get(i);
            indicator.setScale(this);
            addView(indicator);
        }
        // The new children change the layout, so a layout pass is posted as well as a redraw.
        requestArrange();
    }

    public float getMaximum() {
        return maximum;
    }

    public void setMaximum(float value) {
        maximum = value;
        // The scale and every indicator redraw, because the new maximum changes where values fall.
        requestRender();
        invalidateIndicators();
    }

    public float getMinimum() {
        return minimum;
    }

    public void setMinimum(float value) {
        minimum = value;
        requestRender();
        invalidateIndicators();
    }

    public boolean isLineVisible() {
        return lineVisible;
    }

    public void setLineVisible(boolean value) {
        lineVisible = value;
        requestRender();
    }

    public Paint getFillPaint() {
        return fillPaint;
    }

    public void setFillPaint(Paint fillPaint) {
        // The new paint is used as it is; fillColor is not applied to it.
        this.fillPaint = fillPaint;
        requestRender();
    }

    public int getFillColor() {
        return fillColor;
    }

    /**
     * Updates both the stored color and the paint, then asks for a redraw.
     */
    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
        this.fillPaint.setColor(fillColor);
        requestRender();
    }

    public Paint getStrokePaint() {
        return strokePaint;
    }

    public void setStrokePaint(Paint strokePaint) {
        this.strokePaint = strokePaint;
        requestRender();
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    /**
     * The width goes into strokePaint right away, so setting it before strokePaint exists would
     * throw a NullPointerException.
     */
    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        this.strokePaint.setStrokeWidth(strokeWidth);
        requestRender();
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        this.strokePaint.setColor(strokeColor);
        requestRender();
    }

    public Paint getMajorTicksFillPaint() {
        return majorTicksFillPaint;
    }

    public void setMajorTicksFillPaint(Paint majorTicksFillPaint) {
        this.majorTicksFillPaint = majorTicksFillPaint;
        requestRender();
    }

    public Paint getMajorTicksStrokePaint() {
        return majorTicksStrokePaint;
    }

    public void setMajorTicksStrokePaint(Paint majorTicksStrokePaint) {
        this.majorTicksStrokePaint = majorTicksStrokePaint;
        requestRender();
    }

    public int getMajorTicksFillColor() {
        return majorTicksFillColor;
    }

    public void setMajorTicksFillColor(int majorTicksFillColor) {
        this.majorTicksFillColor = majorTicksFillColor;
        this.majorTicksFillPaint.setColor(majorTicksFillColor);
        requestRender();
    }

    public int getMajorTicksStrokeColor() {
        return majorTicksStrokeColor;
    }

    public void setMajorTicksStrokeColor(int majorTicksStrokeColor) {
        this.majorTicksStrokeColor = majorTicksStrokeColor;
        this.majorTicksStrokePaint.setColor(majorTicksStrokeColor);
        requestRender();
    }

    public Paint getMinorTicksFillPaint() {
        return minorTicksFillPaint;
    }

    public void setMinorTicksFillPaint(Paint minorTicksFillPaint) {
        this.minorTicksFillPaint = minorTicksFillPaint;
        requestRender();
    }

    public Paint getMinorTicksStrokePaint() {
        return minorTicksStrokePaint;
    }

    public void setMinorTicksStrokePaint(Paint minorTicksStrokePaint) {
        this.minorTicksStrokePaint = minorTicksStrokePaint;
        requestRender();
    }

    public int getMinorTicksFillColor() {
        return minorTicksFillColor;
    }

    public void setMinorTicksFillColor(int minorTicksFillColor) {
        this.minorTicksFillColor = minorTicksFillColor;
        this.minorTicksFillPaint.setColor(minorTicksFillColor);
        requestRender();
    }

    public int getMinorTicksStrokeColor() {
        return minorTicksStrokeColor;
    }

    public void setMinorTicksStrokeColor(int minorTicksStrokeColor) {
        this.minorTicksStrokeColor = minorTicksStrokeColor;
        this.minorTicksStrokePaint.setColor(minorTicksStrokeColor);
        requestRender();
    }

    public int getMajorTicksCount() {
        return majorTicksCount;
    }

    public void setMajorTicksCount(int majorTicksCount) {
        this.majorTicksCount = majorTicksCount;
        requestRender();
    }

    public int getMinorTicksCount() {
        return minorTicksCount;
    }

    public void setMinorTicksCount(int minorTicksCount) {
        this.minorTicksCount = minorTicksCount;
        requestRender();
    }

    public boolean isTicksVisible() {
        return ticksVisible;
    }

    public void setTicksVisible(boolean ticksVisible) {
        this.ticksVisible = ticksVisible;
        requestRender();
    }

    public float getMajorTicksLength() {
        return majorTicksLength;
    }

    public void setMajorTicksLength(float majorTickLength) {
        this.majorTicksLength = majorTickLength;
        requestRender();
    }

    public float getMinorTicksLength() {
        return minorTicksLength;
    }

    public void setMinorTicksLength(float minorTickLength) {
        this.minorTicksLength = minorTickLength;
        requestRender();
    }

    public float getMajorTicksWidth() {
        return majorTicksWidth;
    }

    public void setMajorTicksWidth(float majorTickWidth) {
        this.majorTicksWidth = majorTickWidth;
        requestRender();
    }

    public float getMinorTicksWidth() {
        return minorTicksWidth;
    }

    public void setMinorTicksWidth(float minorTickWidth) {
        this.minorTicksWidth = minorTickWidth;
        requestRender();
    }

    public float getTicksOffset() {
        return ticksOffset;
    }

    public void setTicksOffset(float ticksOffset) {
        this.ticksOffset = ticksOffset;
        requestRender();
    }

    public GaugeScaleTicksLayoutMode getTicksLayoutMode() {
        return ticksLayoutMode;
    }

    public void setTicksLayoutMode(GaugeScaleTicksLayoutMode ticksLayoutMode) {
        this.ticksLayoutMode = ticksLayoutMode;
        requestRender();
    }

    public boolean isLabelsVisible() {
        return labelsVisible;
    }

    public void setLabelsVisible(boolean labelsVisible) {
        this.labelsVisible = labelsVisible;
        requestRender();
    }

    public int getLabelsCount() {
        return labelsCount;
    }

    public void setLabelsCount(int labelsCount) {
        this.labelsCount = labelsCount;
        requestRender();
    }

    public Paint getLabelsPaint() {
        return labelsPaint;
    }

    public void setLabelsPaint(Paint labelsPaint) {
        this.labelsPaint = labelsPaint;
        requestRender();
    }

    public int getLabelsColor() {
        return labelsColor;
    }

    public void setLabelsColor(int labelsColor) {
        this.labelsColor = labelsColor;
        this.labelsPaint.setColor(labelsColor);
        requestRender();
    }

    public GaugeScaleLabelsLayoutMode getLabelsLayoutMode() {
        return labelsLayoutMode;
    }

    public void setLabelsLayoutMode(GaugeScaleLabelsLayoutMode labelsLayoutMode) {
        this.labelsLayoutMode = labelsLayoutMode;
        requestRender();
    }

    public float getLabelsOffset() {
        return labelsOffset;
    }

    public void setLabelsOffset(float labelsOffset) {
        this.labelsOffset = labelsOffset;
        requestRender();
    }

    public String getLabelsFormat() {
        return labelsFormat;
    }

    /**
     * Unlike the other setters this one does not request a render, so a new format shows only when
     * something else redraws the scale.
     */
    public void setLabelsFormat(String labelsFormat) {
        this.labelsFormat = labelsFormat;
    }

    /**
     * The indicator is bound to this scale before it becomes a child view, then a layout pass is
     * requested so onLayout sizes it.
     */
    public void addIndicator(GaugeIndicator indicator) {
        indicator.setScale(this);
        indicators.add(indicator);
        addView(indicator);
        requestArrange();
    }

    /**
     * The same index is used for the list and for the child views, so the two stay in the same
     * order only while the indicators are this view's only children.
     */
    public void addIndicator(int index, GaugeIndicator indicator) {
        indicator.setScale(this);
        indicators.add(index, indicator);
        addView(indicator, index);
        requestArrange();
    }

    public void removeIndicator(GaugeIndicator indicator) {
        // If the indicator is not in the list, remove() returns false but the scale is still
        // cleared on it and removeView still runs.
        indicators.remove(indicator);
        indicator.setScale(null);
        removeView(indicator);
        requestArrange();
    }

    public void removeIndicator(int index) {
        // An index out of range makes ArrayList throw IndexOutOfBoundsException before any view is
        // touched.
        GaugeIndicator indicator = indicators.remove(index);
        indicator.setScale(null);
        removeView(indicator);
        requestArrange();
    }

    /**
     * Each indicator is unbound and removed as a view inside the loop, and the list is cleared
     * only afterwards, because removing items from a list while iterating over it would throw
     * ConcurrentModificationException.
     */
    public void removeAllIndicators() {

        for (GaugeIndicator indicator : indicators) {
            indicator.setScale(null);
            removeView(indicator);
        }

        indicators.clear();
        requestArrange();
    }

    /**
     * Merges redraw requests: the first call sets renderSuspended and posts one invalidate, and
     * later calls return at once until that runnable has run. For example, the dozen setter calls
     * in init produce one invalidate. The call is also skipped while an arrange is pending, since
     * that runnable invalidates anyway.
     */
    public void requestRender() {

        if (this.renderSuspended || this.arrangeRequested) {
            return;
        }

        this.renderSuspended = true;

        this.post(new Runnable() {

            public void run() {
                GaugeScale.this.invalidate();
                // The flag is cleared only after invalidate, so requests made before this point
                // are covered by this redraw.
                GaugeScale.this.renderSuspended = false;
            }

        });

    }

    /**
     * Only one arrange runs at a time; it posts requestLayout plus invalidate, and while it waits
     * requestRender does nothing.
     */
    public void requestArrange() {

        if (this.arrangeRequested) {
            return;
        }

        this.arrangeRequested = true;

        this.post(new Runnable() {

            public void run() {
                // Layout is requested first so that onLayout positions the indicators before they
                // are drawn at their new sizes.
                GaugeScale.this.requestLayout();
                GaugeScale.this.invalidate();
                GaugeScale.this.arrangeRequested = false;
            }

        });

    }

    /**
     * In this class a value maps to itself, so 40 gives 40.
     */
    public float getLocation(float value) {
        return value;
    }

    /**
     * Both ends are assigned before the redraw of the scale and every indicator is requested, with
     * no ordering check on the two values.
     */
    public void setRange(float minimum, float maximum) {
        this.minimum = minimum;
        this.maximum = maximum;
        this.requestRender();

        invalidateIndicators();
    }

    /**
     * Also an identity mapping in this class: the value passed in is returned unchanged.
     */
    public float getOnScreenValue(float value) {
        return value;
    }

    /**
     * Calls startAnimation on each indicator in list order.
     */
    public void animateIndicators() {
        for (GaugeIndicator indicator : indicators) {
            indicator.startAnimation();
        }
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The canvas is in the view's own coordinates, so the bounds start at 0,0.
        bounds.set(0, 0, getWidth(), getHeight());
        // fillPaint is transparent by default, so this draws nothing visible until a fill color is
        // set.
        canvas.drawRect(bounds, fillPaint);
    }
}
