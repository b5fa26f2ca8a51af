/*
 * Makes done or search on the reset password field press the second sign-in button through
 * performClick. The next action does the same, but only while the view's current type is
 * RESET_PASSWORD. The back key is ignored.
 */
package com.evlarix.fishingcalendarlt.ui.settings;

import com.evlarix.fishingcalendarlt.ui.common.BackImeEventEditText;

public final class SignInResetPasswordImeListener implements BackImeEventEditText.BackImeEventEditTextListener {
    final SignInView signInView;

    SignInResetPasswordImeListener(SignInView signInView) {
        this.signInView = signInView;
    }

    @Override
    public void onNextAction() {
        if (this.signInView.getCurrentType() == SignInView.ViewType.RESET_PASSWORD) {
            onSearchOrDone();
        }
    }

    @Override
    public void onBackKey() {
    }

    @Override
    public void onSearchOrDone() {
        SignInView.getBinding(this.signInView).buttonSecond.performClick();
    }
}
