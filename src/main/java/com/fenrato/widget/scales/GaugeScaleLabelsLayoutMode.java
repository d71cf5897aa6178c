/*
 * Side of the arc labels sit on: INNER inside, OUTER outside.
 */
package com.fenrato.widget.scales;

public enum GaugeScaleLabelsLayoutMode {
    INNER,
    OUTER
}
