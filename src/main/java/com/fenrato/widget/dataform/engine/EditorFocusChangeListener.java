/*
 * Single-method callback receiving a boolean that tells whether an editor has focus.
 */
package com.fenrato.widget.dataform.engine;

public interface EditorFocusChangeListener {
    void onFocusChange(boolean hasFocus);
}
