/*
 * Side ticks run from the arc: INNER inward, OUTER outward.
 */
package com.fenrato.widget.scales;

public enum GaugeScaleTicksLayoutMode {
    INNER,
    OUTER
}
