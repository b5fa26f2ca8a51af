/*
 * Extends AppCompatEditText so one optional listener hears about back presses seen before the
 * keyboard handles them, editor actions, focus changes and every text change. Each hook checks for
 * a listener and then defers to the framework's default handling. The one exception is a GO action
 * that the listener claims.
 */
package com.evlarix.fishingcalendarlt.ui.common;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An edit text that reports the back key pressed while the keyboard is up, the keyboard's
 * actions (next, search or done, go), focus changes and text changes to one listener.
 */
public class BackImeEventEditText extends AppCompatEditText {

    /** Every callback is optional: a listener overrides the ones it needs. */
    public interface BackImeEventEditTextListener {
        default void onBackKey() {}

        default void onBackPress() {}

        default void onImeBack(BackImeEventEditText editText, String text) {}

        default void onNextAction() {}

        default void onSearchOrDone() {}

        default boolean onEditorActionGo(BackImeEventEditText v, int actionId, KeyEvent event) {
            return false;
        }

        default void onFocused() {}

        default void onFocusChanged(BackImeEventEditText editText, boolean isInFocus) {}

        default void onValueChanged(BackImeEventEditText editText, String value) {}

        default void onTextClearEvent() {}
    }

    private BackImeEventEditTextListener listener;

    public BackImeEventEditText(Context context) {
        this(context, null);
    }

    public BackImeEventEditText(Context context, AttributeSet attrs) {
        // Passing editTextStyle gives the same default styling a plain AppCompatEditText gets.
        this(context, attrs, androidx.appcompat.R.attr.editTextStyle);
    }

    public BackImeEventEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The watcher is added after super, so text set from XML during construction is not
        // reported. It reads listener on each change, so a listener set later still hears every
        // change, setText calls included.
        addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override public void afterTextChanged(Editable s) {
                if (listener == null) return;
                listener.onValueChanged(BackImeEventEditText.this, s.toString());
                // onValueChanged comes first; a field left empty then also gets onTextClearEvent.
                if (s.length() == 0) listener.onTextClearEvent();
            }
        });
    }

    public void setBackImeEventEditTextListener(BackImeEventEditTextListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only the release of the back key counts, so one press gives one round of the three
        // callbacks, in this order.
        if (listener != null && keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            listener.onBackKey();
            listener.onBackPress();
            listener.onImeBack(this, String.valueOf(getText()));
        }
        // The key is always passed on, so the keyboard still closes as usual.
        return super.onKeyPreIme(keyCode, event);
    }

    @Override
    public void onEditorAction(int actionCode) {
        if (listener != null) {
            if (actionCode == EditorInfo.IME_ACTION_NEXT) {
                // Next, search and done notify the listener and then still run the default
                // handling below.
                listener.onNextAction();
            } else if (actionCode == EditorInfo.IME_ACTION_SEARCH || actionCode == EditorInfo.IME_ACTION_DONE) {
                listener.onSearchOrDone();
            } else if (actionCode == EditorInfo.IME_ACTION_GO && listener.onEditorActionGo(this, actionCode, null)) {
                return;
            }
        }
        super.onEditorAction(actionCode);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (listener == null) return;
        listener.onFocusChanged(this, focused);
        // onFocused follows onFocusChanged and fires only on gaining focus.
        if (focused) listener.onFocused();
    }
}
