/*
 * Handles keyboard events from the library search field. Back and search/done both hide the soft
 * keyboard from the searchInput field, which is read through LibraryScreenView.getBinding on each
 * event; focus events are ignored.
 */
package com.evlarix.fishingcalendarlt.ui.tools.library;

import com.evlarix.fishingcalendarlt.ui.common.BackImeEventEditText;

import kotlin.jvm.internal.Intrinsics;

import app.util.KeyboardUtils;

public final class LibrarySearchImeListener implements BackImeEventEditText.BackImeEventEditTextListener {
    final LibraryScreenView view;

    LibrarySearchImeListener(LibraryScreenView view) {
        this.view = view;
    }

    @Override
    public void onBackKey() {
        // Back is treated exactly like search/done, so the query stays as typed.
        onSearchOrDone();
    }

    @Override
    public void onSearchOrDone() {
        BackImeEventEditText searchEditText = LibraryScreenView.getBinding(this.view).searchInput;
        Intrinsics.checkNotNullExpressionValue(searchEditText, "searchEditText");
        KeyboardUtils.hideKeyboard(searchEditText);
    }

    @Override
    public void onFocused() {
    }
}
