/*
 * Passes profile view events on to the edit profile screen's listener. An image change becomes
 * onChangeImage and an edit start becomes onChangeAvatar. A name change passes the name through
 * unchanged, and edit completion becomes onCancel. When the screen has no listener set, the event
 * is dropped.
 */
package com.evlarix.fishingcalendarlt.ui.settings;

/**
 * Listener implementation for profile view events
 */
public final class EditProfileViewProfileListener implements ProfileView.ProfileViewListener {
    EditProfileViewProfileListener(EditProfileView screenView) {
        this.screenView = screenView;
    }

    @Override
    public void onImageChange() {
        // The listener is looked up on every call instead of being stored, so a listener set or
        // replaced after construction still gets later events.
        EditProfileView.EditProfileViewListener listener = EditProfileView.getListener(this.screenView);
        if (listener != null) {
            listener.onChangeImage();
        }
    }

    @Override
    public void onEditStart() {
        EditProfileView.EditProfileViewListener listener = EditProfileView.getListener(this.screenView);
        if (listener != null) {
            listener.onChangeAvatar();
        }
    }

    @Override
    public void onNameChanged(String name) {
        EditProfileView.EditProfileViewListener listener = EditProfileView.getListener(this.screenView);
        if (listener != null) {
            listener.onNameChanged(name);
        }
    }

    @Override
    public void onEditComplete() {
        EditProfileView.EditProfileViewListener listener = EditProfileView.getListener(this.screenView);
        if (listener != null) {
            listener.onCancel();
        }
    }

    final EditProfileView screenView;
}
