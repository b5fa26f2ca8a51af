/*
 * Lets the chat screen re-check its send controls whenever the message input changes. Only
 * afterTextChanged acts, calling updateSendControls on the screen given at construction; the other
 * two callbacks only reject a null text argument through Kotlin's null check.
 */
package com.evlarix.fishingcalendarlt.ui.chat;

import android.text.Editable;
import android.text.TextWatcher;

import kotlin.jvm.internal.Intrinsics;

public final class ChatInputTextWatcher implements TextWatcher {
    final ChatMessagesScreenView screen;

    @Override // android.text.TextWatcher
    public void afterTextChanged(Editable editable) {
        Intrinsics.checkNotNullParameter(editable, "editable");
        // Runs once per edit, after the change has been applied, so the screen sees the final
        // text.
        this.screen.updateSendControls();
    }

    @Override // android.text.TextWatcher
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        Intrinsics.checkNotNullParameter(charSequence, "charSequence");
    }

    @Override // android.text.TextWatcher
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        Intrinsics.checkNotNullParameter(charSequence, "charSequence");
    }

    ChatInputTextWatcher(ChatMessagesScreenView chatMessagesScreenView) {
        this.screen = chatMessagesScreenView;
    }
}
