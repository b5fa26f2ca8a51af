package com.evlarix.fishingcalendarlt.ui.settings;

/**
 * Listener implementation for profile view events
 */
public final class SignInProfileListener implements ProfileView.ProfileViewListener {
    SignInProfileListener(SignInView signInView) {
        this.signInView = signInView;
    }

    /**
     * Profile callbacks become sign-in actions: image change means forgot password, edit start
     * means register, completion means cancel. Name changes are ignored.
     */
    @Override
    public void onImageChange() {
        SignInView.SignInViewListener listener = SignInView.getListener(this.signInView);
        if (listener != null) {
            listener.onForgotPassword();
        }
    }

    @Override
    public void onEditStart() {
        SignInView.SignInViewListener listener = SignInView.getListener(this.signInView);
        if (listener != null) {
            listener.onRegister();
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
