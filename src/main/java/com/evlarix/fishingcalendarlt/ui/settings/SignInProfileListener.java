package com.evlarix.fishingcalendarlt.ui.settings;

/**
 * Listener implementation for profile view events
 */
public final class SignInProfileListener implements ProfileView.ProfileViewListener {
    SignInProfileListener(SignInView signInView) {
        this.signInView = signInView;
    }

    /**
     * Profile callbacks become sign-in view callbacks: image change goes out as onDismiss, edit
     * start as onClose, completion as onCancel. Name changes are ignored.
     */
    @Override
    public void onImageChange() {
        SignInView.SignInViewListener listener = SignInView.getListener(this.signInView);
        if (listener != null) {
            listener.onDismiss();
        }
    }

    @Override
    public void onEditStart() {
        SignInView.SignInViewListener listener = SignInView.getListener(this.signInView);
        if (listener != null) {
            listener.onClose();
        }
    }

    @Override
    public void onNameChanged(String name) {
    }

    @Override
    public void onEditComplete() {
        SignInView.SignInViewListener listener = SignInView.getListener(this.signInView);
        if (listener != null) {
            listener.onCancel();
        }
    }

    final SignInView signInView;
}
