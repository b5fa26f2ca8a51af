/*
 * Makes the catch search live: each edit of the top bar's search field reruns the filter, in
 * addition to the explicit submit on done or back.
 */
package com.evlarix.fishingcalendarlt.ui.catches;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Passes every finished text change to the top bar listener as a search query.
 */
public final class CatchesTopBarTextWatcher implements TextWatcher {
    final CatchesTopBarView topBar;

    CatchesTopBarTextWatcher(CatchesTopBarView view) { this.topBar = view; }

    /**
     * Receives the whole current text, not just the changed part. Without a listener the edit is
     * ignored.
     */
    @Override public void afterTextChanged(Editable s) {
        CatchesTopBarView.CatchesTopBarViewListener listener = CatchesTopBarView.getListener(this.topBar);
        if (listener != null) listener.onSearchSubmitted(s.toString());
    }

    /**
     * Unused, because the text is read only after the change.
     */
    @Override public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
