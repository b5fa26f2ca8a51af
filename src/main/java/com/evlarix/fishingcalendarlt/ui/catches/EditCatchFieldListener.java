/*
 * Keyboard handling for a catch edit field where done, next and back all save the edit view's
 * fields and nothing more. Unlike the details field, next does not go on to the date.
 */
package com.evlarix.fishingcalendarlt.ui.catches;

import com.evlarix.fishingcalendarlt.ui.common.BackImeEventEditText;

public final class EditCatchFieldListener implements BackImeEventEditText.BackImeEventEditTextListener {
    final EditCatchView editView;
    EditCatchFieldListener(EditCatchView view) { this.editView = view; }

    @Override public void onSearchOrDone() { EditCatchView.saveFieldsStatic(this.editView); }

    @Override public void onNextAction() { EditCatchView.saveFieldsStatic(this.editView); }

    @Override public void onBackKey() { onSearchOrDone(); }
}
