package com.evlarix.fishingcalendarlt.ui.feed;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Refreshes the edit-post screen after every change to the body text. The other two callbacks
 * leave the screen untouched.
 */
public final class EditPostBodyWatcher implements TextWatcher {
    final EditPostScreenView screen;

    @Override // android.text.TextWatcher
    public void afterTextChanged(Editable editable) {
        EditPostScreenView.refreshViews(this.screen);
    }

    @Override // android.text.TextWatcher
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    EditPostBodyWatcher(EditPostScreenView editPostScreenView) {
        this.screen = editPostScreenView;
    }
}
