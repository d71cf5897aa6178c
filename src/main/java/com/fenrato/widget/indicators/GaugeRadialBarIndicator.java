/*
 * Draws the bar as a ring segment around the view centre. Angles come from the scale's getLocation
 * for minimum and drawMaximum, and radii come from getOnScreenValue for location and bar width.
 * init() only allocates the reusable path and rectangles and sets a default width, and onDraw
 * rebuilds the path on every draw. A scale must be set before the first draw.
 */
package com.fenrato.widget.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

public class GaugeRadialBarIndicator extends GaugeBarIndicator {
    private Path arcPath;
    private RectF innerRect;
    private RectF outerRect;
    private RectF capRect;

    public GaugeRadialBarIndicator(Context context) {
        this(context, null);
    }

    public GaugeRadialBarIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GaugeRadialBarIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        arcPath = new Path();
        innerRect = new RectF();
        outerRect = new RectF();
        capRect = new RectF();
        // Bar width is in scale units and is converted to pixels by the scale in onDraw.
        barWidth = 0.05f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        arcPath.reset();
        // Integer division of the view size: a width of 101 gives a centre of 50.
        float centerX = getWidth() / 2;
        float centerY = getHeight() / 2;
        float startAngle = scale.getLocation(minimum);
        float endAngle = scale.getLocation(drawMaximum);
        float sweepAngle = Math.abs(endAngle - startAngle);
        float outerRadius = scale.getOnScreenValue(location);
        float barWidthPx = scale.getOnScreenValue(barWidth);
        float innerRadius = outerRadius - barWidthPx;
        outerRect.set(centerX - outerRadius, centerY - outerRadius, centerX + outerRadius, centerY + outerRadius);
        innerRect.set(centerX - innerRadius, centerY - innerRadius, centerX + innerRadius, centerY + innerRadius);
        // A full turn is drawn as two concentric circles in opposite directions, which leaves the
        // inner disc unfilled under the path's default winding fill.
        if (sweepAngle == 360) {
            arcPath.addCircle(centerX, centerY, outerRadius, Path.Direction.CW);
            arcPath.addCircle(centerX, centerY, innerRadius, Path.Direction.CCW);
        } else {
            if (cap == GaugeBarIndicatorCapMode.ROUND) {
                arcPath.arcTo(outerRect, startAngle, sweepAngle);
                // draw end cap
                float gapHalf = barWidthPx / 2;
                // Each cap is a semicircle with radius half the bar width, centred midway across
                // the bar. For example, at endAngle 90 the atan2 below gives 90°, so the cap arc
                // runs from the outer edge through 180° to the inner edge.
                double capEndCenterX = centerX + (outerRadius - gapHalf) * Math.cos(Math.toRadians(endAngle));
                double capEndCenterY = centerY + (outerRadius - gapHalf) * Math.sin(Math.toRadians(endAngle));
                double endOuterX = centerX + outerRadius * Math.cos(Math.toRadians(endAngle));
                double endOuterY = centerY + outerRadius * Math.sin(Math.toRadians(endAngle));

                float capStartAngle = (float)Math.atan2(endOuterY - capEndCenterY, endOuterX - capEndCenterX);
                capRect.set((float) (capEndCenterX - gapHalf), (float) (capEndCenterY - gapHalf), (float) (capEndCenterX + gapHalf), (float) (capEndCenterY + gapHalf));
                // atan2 yields radians; multiplying by 180/π gives the degrees arcTo expects.
                arcPath.arcTo(capRect, (float) (capStartAngle * (180 / Math.PI)), 180);
                // The negative sweep walks the inner edge back from the end angle to the start
                // angle.
                arcPath.arcTo(innerRect, endAngle, -sweepAngle);
                // draw start cap
                double capStartCenterX = centerX + (outerRadius - gapHalf) * Math.cos(Math.toRadians(startAngle));
                double capStartCenterY = centerY + (outerRadius - gapHalf) * Math.sin(Math.toRadians(startAngle));
                double startInnerX = centerX + innerRadius * Math.cos(Math.toRadians(startAngle));
                double startInnerY = centerY + innerRadius * Math.sin(Math.toRadians(startAngle));

                // The start cap begins at the inner edge point and sweeps 180° to the outer edge.
                // It is added as its own contour with addArc.
                capStartAngle = (float)Math.atan2(startInnerY - capStartCenterY, startInnerX - capStartCenterX);
                capRect.set((float) (capStartCenterX - gapHalf), (float) (capStartCenterY - gapHalf), (float) (capStartCenterX + gapHalf), (float) (capStartCenterY + gapHalf));
                arcPath.addArc(capRect, (float) (capStartAngle * (180 / Math.PI)), 180);
            } else {
                // Square ends: arcTo joins the outer end to the inner arc with a straight line,
                // and close() does the same at the start.
                arcPath.arcTo(outerRect, startAngle, sweepAngle);
                arcPath.arcTo(innerRect, endAngle, -sweepAngle);
            }
        }
        arcPath.close();
        // The fill is painted after the stroke, so it covers the inner half of the stroke line.
        canvas.drawPath(arcPath, strokePaint);
        canvas.drawPath(arcPath, fillPaint);
    }
}
