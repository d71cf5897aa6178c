/*
 * Single-method callback that receives a RadAutoCompleteTextView and a TokenModel.
 */
package com.fenrato.widget.autocomplete;

public interface DidAutoCompleteTokenListener {
    void onDidAutoComplete(RadAutoCompleteTextView textView, TokenModel token);
}
