/*
 * Connects the search field's keyboard actions to the top bar. The done/search action and the back
 * key both submit the field's current text and hide the keyboard, while the next action does
 * nothing.
 */
package com.evlarix.fishingcalendarlt.ui.catches;

import com.evlarix.fishingcalendarlt.ui.common.BackImeEventEditText;

import app.util.KeyboardUtils;

public final class CatchesTopBarSearchListener implements BackImeEventEditText.BackImeEventEditTextListener {
    final CatchesTopBarView topBar;
    CatchesTopBarSearchListener(CatchesTopBarView view) { this.topBar = view; }

    @Override public void onSearchOrDone() {
        CatchesTopBarView.CatchesTopBarViewListener listener = CatchesTopBarView.getListener(this.topBar);
        // Submission is skipped when no listener is set, but the keyboard is hidden either way.
        if (listener != null) listener.onSearchSubmitted(String.valueOf(this.topBar.getBinding().inputEdit.getText()));
        BackImeEventEditText et = this.topBar.getBinding().inputEdit;
        KeyboardUtils.hideKeyboard(et);
    }

    @Override public void onNextAction() {}

    @Override public void onBackKey() { onSearchOrDone(); }
}
