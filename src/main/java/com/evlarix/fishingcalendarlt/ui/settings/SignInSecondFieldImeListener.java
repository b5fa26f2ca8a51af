/*
 * Makes the keyboard's done or search action on the second sign-in field press the second button
 * through performClick. The next and back actions do nothing.
 */
package com.evlarix.fishingcalendarlt.ui.settings;

import com.evlarix.fishingcalendarlt.ui.common.BackImeEventEditText;

public final class SignInSecondFieldImeListener implements BackImeEventEditText.BackImeEventEditTextListener {
    final SignInView signInView;

    SignInSecondFieldImeListener(SignInView signInView) {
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
}
