/*
 * Concrete gauge that lets the base class lay out the scales, then centers the title in the view
 * and places the subtitle directly under it, each shifted by its offset fields.
 */
package com.fenrato.widget.gauge;

import android.content.Context;
import android.util.AttributeSet;

public class RadRadialGaugeView extends RadGaugeView {
  public RadRadialGaugeView(Context context) {
    this(context, null);
  }

  public RadRadialGaugeView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public RadRadialGaugeView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    super.onLayout(changed, l, t, r, b);

    // Integer division happens before the float conversion, so a width of 301 gives centerX 150,
    // not 150.5.
    float centerX = this.getWidth() / 2;
    float centerY = this.getHeight() / 2;


    int titleSpecW = MeasureSpec.makeMeasureSpec(this.title.getLayoutParams().width, MeasureSpec.AT_MOST);
    int titleSpecH = MeasureSpec.makeMeasureSpec(this.title.getLayoutParams().height, MeasureSpec.AT_MOST);
    this.title.measure(titleSpecW, titleSpecH);
    float tW = this.title.getMeasuredWidth();
    float tH = this.title.getMeasuredHeight();
    // For example, width 400 gives centerX 200; a title 80 wide with offset 10 gets left 200 - 40
    // + 10 = 170 and right 250.
    int titleL = (int) (centerX - tW / 2 + this.titleHorizontalOffset);
    int titleT = (int) (centerY - tH / 2 + this.titleVerticalOffset);
    int titleB = (int) (titleT + tH);
    int titleR = (int) (titleL + tW);
    this.title.layout(titleL, titleT, titleR, titleB);

    int subtitleSpecW = MeasureSpec.makeMeasureSpec(this.subtitle.getLayoutParams().width, MeasureSpec.AT_MOST);
    int subtitleSpecH = MeasureSpec.makeMeasureSpec(this.subtitle.getLayoutParams().height, MeasureSpec.AT_MOST);
    this.subtitle.measure(subtitleSpecW, subtitleSpecH);
    float stW = this.subtitle.getMeasuredWidth();
    float stH = this.subtitle.getMeasuredHeight();
    int subtitleL = (int) (centerX - stW / 2 + this.subtitleHorizontalOffset);
    // The subtitle top follows the title's bottom edge, so moving the title vertically moves the
    // subtitle too; titleB 220 with offset 5 gives top 225.
    int subtitleT = titleB + this.subtitleVerticalOffset;
    int subtitleB = (int) (subtitleT + stH);
    int subtitleR = (int) (subtitleL + stW);
    this.subtitle.layout(subtitleL, subtitleT, subtitleR, subtitleB);
  }
}
