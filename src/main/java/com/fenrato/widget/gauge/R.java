package com.fenrato.widget.gauge;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }
        public static final int animated = 2130903105;
        public static final int animationDuration = 2130903106;
        public static final int animationStartValue = 2130903107;
        public static final int bottomWidth = 2130903140;
        public static final int cap = 2130903165;
        public static final int circleFillColor = 2130903204;
        public static final int circleInnerRadius = 2130903205;
        public static final int circleRadius = 2130903206;
        public static final int circleStrokeColor = 2130903207;
        public static final int fillColor = 2130903306;
        public static final int labelsColor = 2130903381;
        public static final int labelsCount = 2130903382;
        public static final int labelsLayoutMode = 2130903383;
        public static final int labelsOffset = 2130903384;
        public static final int labelsVisible = 2130903385;
        public static final int length = 2130903399;
        public static final int lineVisible = 2130903405;
        public static final int location = 2130903417;
        public static final int majorTicksCount = 2130903424;
        public static final int majorTicksFillColor = 2130903425;
        public static final int majorTicksLength = 2130903426;
        public static final int majorTicksStrokeColor = 2130903427;
        public static final int majorTicksWidth = 2130903428;
        public static final int maximum = 2130903435;
        public static final int minimum = 2130903439;
        public static final int minorTicksCount = 2130903440;
        public static final int minorTicksFillColor = 2130903441;
        public static final int minorTicksLength = 2130903442;
        public static final int minorTicksStrokeColor = 2130903443;
        public static final int minorTicksWidth = 2130903444;
        public static final int offset = 2130903451;
        public static final int radius = 2130903489;
        public static final int startAngle = 2130903541;
        public static final int strokeColor = 2130903550;
        public static final int strokeWidthF = 2130903552;
        public static final int subtitleHorizontalOffset = 2130903556;
        public static final int subtitleVerticalOffset = 2130903560;
        public static final int sweepAngle = 2130903562;
        public static final int ticksLayoutMode = 2130903629;
        public static final int ticksOffset = 2130903630;
        public static final int ticksVisible = 2130903631;
        public static final int titleHorizontalOffset = 2130903636;
        public static final int titleVerticalOffset = 2130903646;
        public static final int topWidth = 2130903654;
        public static final int value = 2130903660;
    }

    public static final class id {
        private id() {
        }
        public static final int edge = 2131230865;
        public static final int inner = 2131230906;
        public static final int outer = 2131230945;
        public static final int round = 2131230960;
    }

    public static final class styleable {
        private styleable() {
        }
        public static final int GaugeBarIndicator_animationStartValue = 0;
        public static final int GaugeBarIndicator_cap = 1;
        public static final int GaugeBarIndicator_location = 2;
        public static final int GaugeBarIndicator_maximum = 3;
        public static final int GaugeBarIndicator_minimum = 4;
        public static final int[] GaugeBarIndicator = new int[]{
                R.attr.animationStartValue,
                R.attr.cap,
                R.attr.location,
                R.attr.maximum,
                R.attr.minimum
        };
        public static final int GaugeIndicator_animated = 0;
        public static final int GaugeIndicator_animationDuration = 1;
        public static final int GaugeIndicator_fillColor = 2;
        public static final int GaugeIndicator_strokeColor = 3;
        public static final int GaugeIndicator_strokeWidthF = 4;
        public static final int[] GaugeIndicator = new int[]{
                R.attr.animated,
                R.attr.animationDuration,
                R.attr.fillColor,
                R.attr.strokeColor,
                R.attr.strokeWidthF
        };
        public static final int[] GaugeRadialBarIndicator = new int[]{
        };
        public static final int GaugeRadialNeedle_animationStartValue = 0;
        public static final int GaugeRadialNeedle_bottomWidth = 1;
        public static final int GaugeRadialNeedle_circleFillColor = 2;
        public static final int GaugeRadialNeedle_circleInnerRadius = 3;
        public static final int GaugeRadialNeedle_circleRadius = 4;
        public static final int GaugeRadialNeedle_circleStrokeColor = 5;
        public static final int GaugeRadialNeedle_length = 6;
        public static final int GaugeRadialNeedle_offset = 7;
        public static final int GaugeRadialNeedle_topWidth = 8;
        public static final int GaugeRadialNeedle_value = 9;
        public static final int[] GaugeRadialNeedle = new int[]{
                R.attr.animationStartValue,
                R.attr.bottomWidth,
                R.attr.circleFillColor,
                R.attr.circleInnerRadius,
                R.attr.circleRadius,
                R.attr.circleStrokeColor,
                R.attr.length,
                R.attr.offset,
                R.attr.topWidth,
                R.attr.value
        };
        public static final int GaugeRadialScale_radius = 0;
        public static final int GaugeRadialScale_startAngle = 1;
        public static final int GaugeRadialScale_sweepAngle = 2;
        public static final int[] GaugeRadialScale = new int[]{
                R.attr.radius,
                R.attr.startAngle,
                R.attr.sweepAngle
        };
        public static final int GaugeScale_fillColor = 0;
        public static final int GaugeScale_labelsColor = 1;
        public static final int GaugeScale_labelsCount = 2;
        public static final int GaugeScale_labelsLayoutMode = 3;
        public static final int GaugeScale_labelsOffset = 4;
        public static final int GaugeScale_labelsVisible = 5;
        public static final int GaugeScale_lineVisible = 6;
        public static final int GaugeScale_majorTicksCount = 7;
        public static final int GaugeScale_majorTicksFillColor = 8;
        public static final int GaugeScale_majorTicksLength = 9;
        public static final int GaugeScale_majorTicksStrokeColor = 10;
        public static final int GaugeScale_majorTicksWidth = 11;
        public static final int GaugeScale_maximum = 12;
        public static final int GaugeScale_minimum = 13;
        public static final int GaugeScale_minorTicksCount = 14;
        public static final int GaugeScale_minorTicksFillColor = 15;
        public static final int GaugeScale_minorTicksLength = 16;
        public static final int GaugeScale_minorTicksStrokeColor = 17;
        public static final int GaugeScale_minorTicksWidth = 18;
        public static final int GaugeScale_strokeColor = 19;
        public static final int GaugeScale_strokeWidthF = 20;
        public static final int GaugeScale_ticksLayoutMode = 21;
        public static final int GaugeScale_ticksOffset = 22;
        public static final int GaugeScale_ticksVisible = 23;
        public static final int[] GaugeScale = new int[]{
                R.attr.fillColor,
                R.attr.labelsColor,
                R.attr.labelsCount,
                R.attr.labelsLayoutMode,
                R.attr.labelsOffset,
                R.attr.labelsVisible,
                R.attr.lineVisible,
                R.attr.majorTicksCount,
                R.attr.majorTicksFillColor,
                R.attr.majorTicksLength,
                R.attr.majorTicksStrokeColor,
                R.attr.majorTicksWidth,
                R.attr.maximum,
                R.attr.minimum,
                R.attr.minorTicksCount,
                R.attr.minorTicksFillColor,
                R.attr.minorTicksLength,
                R.attr.minorTicksStrokeColor,
                R.attr.minorTicksWidth,
                R.attr.strokeColor,
                R.attr.strokeWidthF,
                R.attr.ticksLayoutMode,
                R.attr.ticksOffset,
                R.attr.ticksVisible
        };
        public static final int RadGaugeView_fillColor = 0;
        public static final int RadGaugeView_subtitleHorizontalOffset = 1;
        public static final int RadGaugeView_subtitleVerticalOffset = 2;
        public static final int RadGaugeView_titleHorizontalOffset = 3;
        public static final int RadGaugeView_titleVerticalOffset = 4;
        public static final int[] RadGaugeView = new int[]{
                R.attr.fillColor,
                R.attr.subtitleHorizontalOffset,
                R.attr.subtitleVerticalOffset,
                R.attr.titleHorizontalOffset,
                R.attr.titleVerticalOffset
        };
    }
}
