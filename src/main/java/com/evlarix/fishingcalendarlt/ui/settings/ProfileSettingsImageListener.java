/*
 * Passes choices from the add-image popup on to the profile view's listener. Choose maps to
 * onImageChange, take photo to onEditStart, and remove to onEditComplete. The listener is looked
 * up on each call, and the choice is skipped when it is null.
 */
package com.evlarix.fishingcalendarlt.ui.settings;

public final class ProfileSettingsImageListener implements SettingsAddImagePopup.SettingsAddImagePopupListener {
    final ProfileView profileView;

    ProfileSettingsImageListener(ProfileView profileView) {
        this.profileView = profileView;
    }

    @Override
    public void onChoose() {
        ProfileView.ProfileViewListener listener = ProfileView.getListener(this.profileView);
        if (listener != null) {
            listener.onImageChange();
        }
    }

    @Override
    public void onTakePhoto() {
        ProfileView.ProfileViewListener listener = ProfileView.getListener(this.profileView);
        if (listener != null) {
            listener.onEditStart();
        }
    }

    @Override
    public void onRemove() {
        ProfileView.ProfileViewListener listener = ProfileView.getListener(this.profileView);
        if (listener != null) {
            listener.onEditComplete();
        }
    }
}
