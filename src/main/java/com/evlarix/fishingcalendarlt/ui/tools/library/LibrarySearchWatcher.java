/*
 * Pushes every edit of the library search text into the screen as its query and then refreshes the
 * list, so the results follow each keystroke.
 */
package com.evlarix.fishingcalendarlt.ui.tools.library;

import android.text.Editable;
import android.text.TextWatcher;

public final class LibrarySearchWatcher implements TextWatcher {
    final LibraryScreenView view;

    LibrarySearchWatcher(LibraryScreenView view) {
        this.view = view;
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String query;
        // A null Editable becomes an empty query rather than being skipped.
        if (s == null || (query = s.toString()) == null) {
            query = "";
        }
        // The query must be stored before refreshListOf runs so that the refresh sees the new
        // text.
        this.view.setQuery(query);
        LibraryScreenView.refreshListOf(this.view);
    }
}
