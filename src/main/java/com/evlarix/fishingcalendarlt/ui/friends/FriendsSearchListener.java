/*
 * Handles the keyboard actions of the friends search field. Search/done and the back key both hide
 * the keyboard and then run the screen's search with the field's current text. The next action
 * does nothing.
 */
package com.evlarix.fishingcalendarlt.ui.friends;

import com.evlarix.fishingcalendarlt.ui.common.BackImeEventEditText;

import app.util.KeyboardUtils;

public final class FriendsSearchListener implements BackImeEventEditText.BackImeEventEditTextListener {
    final FriendsScreenView screen;

    @Override // com.evlarix.fishingcalendarlt.ui.common.BackImeEventEditText.BackImeEventEditTextListener
    public void onNextAction() {
    }

    @Override // com.evlarix.fishingcalendarlt.ui.common.BackImeEventEditText.BackImeEventEditTextListener
    public void onSearchOrDone() {
        BackImeEventEditText searchEditText = FriendsScreenView.getBinding(this.screen).searchInput;
        KeyboardUtils.hideKeyboard(searchEditText);
        FriendsScreenView friendsScreenView = this.screen;
        friendsScreenView.search(String.valueOf(FriendsScreenView.getBinding(friendsScreenView).searchInput.getText()));
    }

    @Override // com.evlarix.fishingcalendarlt.ui.common.BackImeEventEditText.BackImeEventEditTextListener
    public void onBackKey() {
        // Back is treated like search, so leaving the field also submits its current text.
        onSearchOrDone();
    }

    FriendsSearchListener(FriendsScreenView friendsScreenView) {
        this.screen = friendsScreenView;
    }
}
