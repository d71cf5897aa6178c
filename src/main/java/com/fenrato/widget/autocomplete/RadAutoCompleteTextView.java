package com.fenrato.widget.autocomplete;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

import java.util.ArrayList;

/**
 * Completes what the user types into tokens. The platform view does the filtering and shows the
 * drop-down; each completion picked from it becomes a TokenModel at the end of the token list,
 * the field is cleared for the next one, and both listeners are told.
 */
public class RadAutoCompleteTextView extends AutoCompleteTextView {
    /**
     * Tokens are only ever appended here; getTokens hands out this same list.
     */
    private final ArrayList<TokenModel> tokens = new ArrayList<TokenModel>();
    private TokenAddedAtIndexListener tokenAddedAtIndexListener;
    private DidAutoCompleteTokenListener didAutoCompleteTokenListener;

    public RadAutoCompleteTextView(Context context) {
        super(context);
    }

    public RadAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RadAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Called by the platform view with the text of the picked completion. Instead of leaving it
     * in the field, it is added as a token.
     */
    @Override
    protected void replaceText(CharSequence text) {
        // The token keeps the completion's text as the adapter gave it, not what the user typed.
        TokenModel token = new TokenModel(text.toString());
        tokens.add(token);
        // Drops any composing span before the field is emptied, so no pending input text is left
        // behind.
        clearComposingText();
        setText("");
        if (tokenAddedAtIndexListener != null) {
            // The new token is always last. Both listeners run after the field is cleared, and the
            // index listener always runs first.
            tokenAddedAtIndexListener.onTokenAddedAtIndex(this, token, tokens.size() - 1);
        }
        if (didAutoCompleteTokenListener != null) {
            didAutoCompleteTokenListener.onDidAutoComplete(this, token);
        }
    }

    /**
     * This is the live list: a caller's changes alter the view's tokens.
     */
    public ArrayList<TokenModel> getTokens() {
        return tokens;
    }

    public TokenAddedAtIndexListener getTokenAddedAtIndexListener() {
        return tokenAddedAtIndexListener;
    }

    public void setTokenAddedAtIndexListener(TokenAddedAtIndexListener tokenAddedAtIndexListener) {
        this.tokenAddedAtIndexListener = tokenAddedAtIndexListener;
    }

    public DidAutoCompleteTokenListener getDidAutoCompleteTokenListener() {
        return didAutoCompleteTokenListener;
    }

    public void setDidAutoCompleteTokenListener(DidAutoCompleteTokenListener didAutoCompleteTokenListener) {
        this.didAutoCompleteTokenListener = didAutoCompleteTokenListener;
    }
}
