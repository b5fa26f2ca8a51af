/*
 * Implements TextWatcher with all three callbacks empty, so registering it changes nothing on any
 * edit. It holds no state and no screen reference.
 */
package com.evlarix.fishingcalendarlt.ui.friends;

import android.text.Editable;
import android.text.TextWatcher;

public final class FriendsSearchWatcher implements TextWatcher {
    @Override // android.text.TextWatcher
    public void afterTextChanged(Editable editable) {
    }

    @Override // android.text.TextWatcher
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    FriendsSearchWatcher() {
    }
}
