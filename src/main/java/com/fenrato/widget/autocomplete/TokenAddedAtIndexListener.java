/*
 * Single-method callback receiving the text view, an added TokenModel and its index.
 */
package com.fenrato.widget.autocomplete;

public interface TokenAddedAtIndexListener {
    void onTokenAddedAtIndex(RadAutoCompleteTextView autoCompleteTextView, TokenModel addedToken, int indexToken);
}
