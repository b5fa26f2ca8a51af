/*
 * Implements TextWatcher with callbacks that only apply Kotlin's non-null checks to their text
 * arguments. Edits to the watched field therefore trigger no search or refresh. It holds no state
 * and no screen reference.
 */
package com.evlarix.fishingcalendarlt.ui.location;

import android.text.Editable;
import android.text.TextWatcher;

import kotlin.jvm.internal.Intrinsics;

public final class LocationSearchWatcher implements TextWatcher {
    @Override // android.text.TextWatcher
    public void afterTextChanged(Editable editable) {
        Intrinsics.checkNotNullParameter(editable, "editable");
    }

    @Override // android.text.TextWatcher
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        Intrinsics.checkNotNullParameter(charSequence, "charSequence");
    }

    @Override // android.text.TextWatcher
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        Intrinsics.checkNotNullParameter(charSequence, "charSequence");
    }

    LocationSearchWatcher() {
    }
}
