package com.evlarix.fishingcalendarlt.ui.feed;

import android.text.Editable;
import android.text.TextWatcher;

import n9.k_2;

/**
 * Refreshes the edit-post screen after every change to the title text. The other two callbacks
 * leave the screen untouched and only pass on their argument.
 */
public final class EditPostTitleWatcher implements TextWatcher {
    final EditPostScreenView screen;

    @Override // android.text.TextWatcher
    public void afterTextChanged(Editable editable) {
        k_2.h(editable, "editable");
        EditPostScreenView.refreshViews(this.screen);
    }

    @Override // android.text.TextWatcher
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        k_2.h(charSequence, "charSequence");
    }

    @Override // android.text.TextWatcher
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        k_2.h(charSequence, "charSequence");
    }

    EditPostTitleWatcher(EditPostScreenView editPostScreenView) {
        this.screen = editPostScreenView;
    }
}
