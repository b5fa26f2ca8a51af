/*
 * Handles the keyboard actions of the location editor's search field. Search/done and the back key
 * both run searchLocation with the field's current text and only then hide the keyboard. The next
 * action does nothing.
 */
package com.evlarix.fishingcalendarlt.ui.location;

import com.evlarix.fishingcalendarlt.ui.common.BackImeEventEditText;

import kotlin.jvm.internal.Intrinsics;

import app.util.KeyboardUtils;

public final class LocationSearchListener implements BackImeEventEditText.BackImeEventEditTextListener {
    final LocationEditorView screen;

    @Override // com.evlarix.fishingcalendarlt.ui.common.BackImeEventEditText.BackImeEventEditTextListener
    public void onNextAction() {
    }

    @Override // com.evlarix.fishingcalendarlt.ui.common.BackImeEventEditText.BackImeEventEditTextListener
    public void onSearchOrDone() {
        String string = String.valueOf(LocationEditorView.getBinding(this.screen).secondInput.getText());
        this.screen.searchLocation(string);
        BackImeEventEditText editTextSearch = LocationEditorView.getBinding(this.screen).secondInput;
        // Kotlin's check throws if the binding field is null, so the keyboard is hidden only for a
        // present field.
        Intrinsics.checkNotNullExpressionValue(editTextSearch, "editTextSearch");
        KeyboardUtils.hideKeyboard(editTextSearch);
    }

    @Override // com.evlarix.fishingcalendarlt.ui.common.BackImeEventEditText.BackImeEventEditTextListener
    public void onBackKey() {
        // Back is treated like search, so leaving the field also starts a location search.
        onSearchOrDone();
    }

    LocationSearchListener(LocationEditorView locationEditorView) {
        this.screen = locationEditorView;
    }
}
