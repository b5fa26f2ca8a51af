/*
 * Makes the keyboard's done or search action on the first sign-in field press the primary button
 * through performClick, which runs its click handling as a tap would. The next and back actions do
 * nothing.
 */
package com.evlarix.fishingcalendarlt.ui.settings;

import com.evlarix.fishingcalendarlt.ui.common.BackImeEventEditText;

public final class SignInFirstFieldImeListener implements BackImeEventEditText.BackImeEventEditTextListener {
    final SignInView signInView;

    SignInFirstFieldImeListener(SignInView signInView) {
        this.signInView = signInView;
    }

    @Override
    public void onNextAction() {
    }

    @Override
    public void onBackKey() {
    }

    @Override
    public void onSearchOrDone() {
        SignInView.getBinding(this.signInView).button.performClick();
    }
}
