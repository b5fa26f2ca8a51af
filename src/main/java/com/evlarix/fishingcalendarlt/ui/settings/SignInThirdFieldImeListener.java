/*
 * Makes done or search on the third sign-in field press the second button through performClick,
 * which runs its click handling as a tap would. The next and back actions do nothing.
 */
package com.evlarix.fishingcalendarlt.ui.settings;

import com.evlarix.fishingcalendarlt.ui.common.BackImeEventEditText;

/**
 * IME listener for the third field
 */
public final class SignInThirdFieldImeListener implements BackImeEventEditText.BackImeEventEditTextListener {
    SignInThirdFieldImeListener(SignInView signInView) {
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
        SignInView.getBinding(this.signInView).buttonSecond.performClick();
    }

    final SignInView signInView;
}
