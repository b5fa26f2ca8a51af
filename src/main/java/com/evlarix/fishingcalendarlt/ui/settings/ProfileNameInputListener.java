/*
 * Saves an edited profile name when the keyboard's done or search action fires or the back key
 * closes the keyboard. It ends the edit state, then shows the entered text in the bio label. When
 * the field is blank, the label shows a default name instead. The profile listener is told only
 * when the text differs from the saved name.
 */
package com.evlarix.fishingcalendarlt.ui.settings;

import com.evlarix.fishingcalendarlt.ui.common.BackImeEventEditText;

import kotlin.jvm.internal.Intrinsics;

import app.res.AppStringIds;

public final class ProfileNameInputListener implements BackImeEventEditText.BackImeEventEditTextListener {
    final ProfileView profileView;

    ProfileNameInputListener(ProfileView profileView) {
        this.profileView = profileView;
    }

    @Override
    public void onNextAction() {
    }

    @Override
    public void onBackKey() {
        // Back is handled the same as done, so closing the keyboard still saves the name.
        onSearchOrDone();
    }

    @Override
    public void onSearchOrDone() {
        this.profileView.resetEditState();
        if (Intrinsics.areEqual(String.valueOf(ProfileView.getBinding(this.profileView).nameInput.getText()), "")) {
            ProfileView.getBinding(this.profileView).bioLabel.setText(AppStringIds.defaultProfileName);
        } else {
            ProfileView.getBinding(this.profileView).bioLabel.setText(String.valueOf(ProfileView.getBinding(this.profileView).nameInput.getText()));
        }
        // Example: with a saved name "Ann", clearing the field shows the default label but still
        // sends "" to the listener. Leaving "Ann" unchanged sends nothing.
        if (!Intrinsics.areEqual(this.profileView.getSavedName(), String.valueOf(ProfileView.getBinding(this.profileView).nameInput.getText()))) {
            ProfileView.ProfileViewListener listener = ProfileView.getListener(this.profileView);
            if (listener != null) {
                listener.onNameChanged(String.valueOf(ProfileView.getBinding(this.profileView).nameInput.getText()));
            }
        }
    }
}
