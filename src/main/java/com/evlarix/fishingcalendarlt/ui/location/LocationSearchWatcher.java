package com.evlarix.fishingcalendarlt.ui.location;

import android.text.Editable;
import android.text.TextWatcher;

import n9.k_2;

/**
 * Holds no screen reference, so typing in the location search field never starts a search or
 * refreshes anything through this watcher.
 */
public final class LocationSearchWatcher implements TextWatcher {
    @Override // android.text.TextWatcher
    public void afterTextChanged(Editable editable) {
        k_2.h(editable, "editable");
    }

    @Override // android.text.TextWatcher
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        k_2.h(charSequence, "charSequence");
    }

    @Override // android.text.TextWatcher
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        k_2.h(charSequence, "charSequence");
    }

    LocationSearchWatcher() {
    }
}
