/*
 * Bar end shape: ROUND extends each end with a cap.
 */
package com.fenrato.widget.indicators;

public enum GaugeBarIndicatorCapMode {
    ROUND,
    EDGE
}
