package com.fenrato.widget.autocomplete;

/**
 * One completed token of a RadAutoCompleteTextView: the text of the completion that was picked.
 */
public class TokenModel {
    /**
     * Set once at construction and never changed.
     */
    private final String text;

    public TokenModel(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
