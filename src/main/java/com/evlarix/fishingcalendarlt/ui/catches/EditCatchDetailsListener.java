/*
 * Keyboard handling for a catch edit field. Done and back save the edit view's fields, and the
 * next action saves them and then asks the edit view for the date.
 */
package com.evlarix.fishingcalendarlt.ui.catches;

import com.evlarix.fishingcalendarlt.ui.common.BackImeEventEditText;

public final class EditCatchDetailsListener implements BackImeEventEditText.BackImeEventEditTextListener {
    final EditCatchView editView;
    EditCatchDetailsListener(EditCatchView view) { this.editView = view; }

    @Override public void onSearchOrDone() { EditCatchView.saveFieldsStatic(this.editView); }

    @Override public void onNextAction() {
        EditCatchView.saveFieldsStatic(this.editView);
        EditCatchView.onDateRequested(this.editView);
    }

    @Override public void onBackKey() { onSearchOrDone(); }
}
