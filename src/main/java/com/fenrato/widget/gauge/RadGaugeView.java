/*
 * Abstract ViewGroup that holds gauge scales plus a title and subtitle TextView, and paints its
 * whole area with one fill color. Scales live both in the scales list and among the child views,
 * and each add or remove updates both and calls requestArrange. requestRender and requestArrange
 * fold repeated calls into one posted message. A pending arrange also swallows render requests,
 * because its message invalidates anyway.
 */
package com.fenrato.widget.gauge;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrato.widget.scales.GaugeScale;

import java.util.ArrayList;

public abstract class RadGaugeView extends ViewGroup {
  protected int fillColor;
  protected Paint fillPaint;
  protected ArrayList<GaugeScale> scales;
  protected TextView title;
  protected TextView subtitle;
  protected int titleHorizontalOffset;
  protected float titleVerticalOffset;
  protected int subtitleHorizontalOffset;
  protected int subtitleVerticalOffset;

  /**
   * True while a posted invalidate is pending; requestRender returns early until that message runs
   * and clears it.
   */
  private boolean renderSuspended;
  /**
   * True while a posted layout pass is pending; it blocks both requestArrange and requestRender
   * until cleared.
   */
  private boolean arrangeRequested;
  private RectF bounds;

  public RadGaugeView(Context context) {
    this(context, null);
  }

  public RadGaugeView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public RadGaugeView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // init must run before the attributes are read, because initWithXml calls setFillColor, which
    // writes into fillPaint.
    init();
    TypedArray arr = context.getTheme().obtainStyledAttributes(attrs, R.styleable.RadGaugeView, defStyleAttr, 0);
    if (arr != null) {
      try {
        initWithXml(arr);
      } finally {
        // Recycling in finally releases the TypedArray even when an attribute read throws.
        arr.recycle();
      }
    }
  }

  protected void init() {
    // ViewGroup skips onDraw by default; clearing this flag lets the background fill be painted.
    this.setWillNotDraw(false);
    this.scales = new ArrayList<GaugeScale>();
    this.bounds = new RectF();
    // The paint is set before the color, since setFillColor writes into fillPaint.
    this.setFillPaint(new Paint(Paint.ANTI_ALIAS_FLAG));
    this.setFillColor(Color.TRANSPARENT);

    this.title = new TextView(getContext());
    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    this.title.setLayoutParams(params);
    this.addView(this.title);

    this.subtitle = new TextView(getContext());
    // Added without layout params, so the subtitle gets the ViewGroup defaults, which
    // RadRadialGaugeView reads when measuring it.
    this.addView(this.subtitle);
  }

  protected void initWithXml(TypedArray attributes) {
    // Offsets are assigned straight to the fields rather than through the setters, so only
    // setFillColor below requests a render.
    this.titleHorizontalOffset = attributes.getInteger(R.styleable.RadGaugeView_titleHorizontalOffset, 0);
    this.titleVerticalOffset = attributes.getInteger(R.styleable.RadGaugeView_titleVerticalOffset, 0);
    this.subtitleHorizontalOffset = attributes.getInteger(R.styleable.RadGaugeView_subtitleHorizontalOffset, 0);
    this.subtitleVerticalOffset = attributes.getInteger(R.styleable.RadGaugeView_subtitleVerticalOffset, 0);
    this.setFillColor(attributes.getColor(R.styleable.RadGaugeView_fillColor, Color.TRANSPARENT));
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    // Every scale gets the whole gauge area in local coordinates. For example, l=100 and r=400
    // give a scale width of 300.
    // Each scale is measured first, so that its own onLayout runs and lays out indicators added
    // since the last pass even when its frame is unchanged.
    int widthSpec = MeasureSpec.makeMeasureSpec(r - l, MeasureSpec.EXACTLY);
    int heightSpec = MeasureSpec.makeMeasureSpec(b - t, MeasureSpec.EXACTLY);
    for (int i = 0; i < this.scales.size(); i++) {
      this.scales.get(i).measure(widthSpec, heightSpec);
      this.scales.get(i).layout(0, 0, r - l, b - t);
    }
  }

  /**
   * Returns the live list; changing it directly skips setOwner, addView and requestArrange.
   */
  public ArrayList<GaugeScale> getScales() {
    return scales;
  }

  /**
   * The old scales are detached first, then the given list itself becomes the backing list, so
   * later caller changes to it reach the gauge.
   */
  public void setScales(ArrayList<GaugeScale> scales) {
    this.removeAllScales();
    this.scales = scales;
    for (int i = 0; i < this.scales.size(); i++) {
      GaugeScale scale = this.scales.get(i);
      scale.setOwner(this);
      this.addView(scale);
    }
    this.requestArrange();
  }

  public TextView getTitle() {
    return title;
  }

  public void setTitle(TextView title) {
    this.removeView(this.title);
    this.title = title;
    this.addView(title);
    this.requestArrange();
  }

  public TextView getSubtitle() {
    return subtitle;
  }

  public void setSubtitle(TextView subtitle) {
    this.removeView(this.subtitle);
    this.subtitle = subtitle;
    this.addView(subtitle);
    this.requestArrange();
  }

  public float getTitleHorizontalOffset() {
    return titleHorizontalOffset;
  }

  public void setTitleHorizontalOffset(int titleHorizontalOffset) {
    this.titleHorizontalOffset = titleHorizontalOffset;
    this.requestRender();
  }

  public float getTitleVerticalOffset() {
    return titleVerticalOffset;
  }

  public void setTitleVerticalOffset(float titleVerticalOffset) {
    this.titleVerticalOffset = titleVerticalOffset;
    this.requestRender();
  }

  public int getSubtitleHorizontalOffset() {
    return subtitleHorizontalOffset;
  }

  public void setSubtitleHorizontalOffset(int subtitleHorizontalOffset) {
    this.subtitleHorizontalOffset = subtitleHorizontalOffset;
    this.requestRender();
  }

  public int getSubtitleVerticalOffset() {
    return subtitleVerticalOffset;
  }

  public void setSubtitleVerticalOffset(int subtitleVerticalOffset) {
    this.subtitleVerticalOffset = subtitleVerticalOffset;
    this.requestRender();
  }

  public int getFillColor() {
    return fillColor;
  }

  public void setFillColor(int fillColor) {
    this.fillColor = fillColor;
    this.fillPaint.setColor(fillColor);
    this.requestRender();
  }

  public Paint getFillPaint() {
    return fillPaint;
  }

  /**
   * Forces FILL style on the given paint object but leaves its color, so fillColor may differ from
   * the paint until setFillColor runs.
   */
  public void setFillPaint(Paint fillPaint) {
    this.fillPaint = fillPaint;
    this.fillPaint.setStyle(Paint.Style.FILL);
    this.requestRender();
  }

  public void addScale(GaugeScale scale){
    scale.setOwner(this);
    this.scales.add(scale);
    this.addView(scale);
    this.requestArrange();
  }

  public void addScale(int index, GaugeScale scale){
    this.scales.add(index, scale);
    scale.setOwner(this);
    // The list index is reused as the child index, though the children also hold title and
    // subtitle; with title, subtitle and one scale as children 0 to 2, addScale(1, t) puts t
    // between title and subtitle.
    this.addView(scale, index);
    this.requestArrange();
  }

  public void removeScale(GaugeScale scale){
    scale.setOwner(null);
    this.scales.remove(scale);
    this.removeView(scale);
    this.requestArrange();
  }

  public void removeScale(int index){
    // A bad index throws IndexOutOfBoundsException before anything changes; removal is then by
    // object, so a scale listed twice loses its first entry.
    GaugeScale scale = this.scales.get(index);
    scale.setOwner(null);
    this.scales.remove(scale);
    this.removeView(scale);
    this.requestArrange();
  }

  public void removeAllScales(){
    // iterate over a copy, removeScale modifies the list
    for (GaugeScale scale : new ArrayList<GaugeScale>(this.scales)) {
      this.removeScale(scale);
    }
    // Guarantees a layout pass even when there were no scales to remove.
    this.requestArrange();
  }

  public void requestRender() {
    // For example, three setters called in one frame post a single invalidate: the first sets the
    // flag and the next two return here.
    if (this.renderSuspended || this.arrangeRequested) {
      return;
    }

    this.renderSuspended = true;
    this.post(new Runnable() {
      @Override
      public void run() {
        RadGaugeView.this.invalidate();
        // The flag is cleared only after the invalidate, so a request made after this message runs
        // posts a new one.
        RadGaugeView.this.renderSuspended = false;
      }
    });
  }

  public void requestArrange() {
    if (this.arrangeRequested) {
      return;
    }

    this.arrangeRequested = true;
    this.post(new Runnable() {
      @Override
      public void run() {
        RadGaugeView.this.requestLayout();
        RadGaugeView.this.invalidate();
        RadGaugeView.this.arrangeRequested = false;
      }
    });
  }

  public void animateGauge() {
    for (GaugeScale scale : this.scales) {
      scale.animateIndicators();
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    this.bounds.set(0, 0, getWidth(), getHeight());
    canvas.drawRect(this.bounds, this.fillPaint);
  }
}
