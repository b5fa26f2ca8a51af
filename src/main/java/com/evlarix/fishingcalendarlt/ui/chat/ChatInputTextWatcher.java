package com.evlarix.fishingcalendarlt.ui.chat;

import android.text.Editable;
import android.text.TextWatcher;

import n9.k_2;

/**
 * Keeps the chat send controls in step with the input. Only afterTextChanged acts, so the controls
 * refresh once per edit, after the new text is in place.
 */
public final class ChatInputTextWatcher implements TextWatcher {
    final ChatMessagesScreenView screen;

    @Override // android.text.TextWatcher
    public void afterTextChanged(Editable editable) {
        k_2.h(editable, "editable");
        ChatMessagesScreenView.refreshSendControls(this.screen);
    }

    @Override // android.text.TextWatcher
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        k_2.h(charSequence, "charSequence");
    }

    @Override // android.text.TextWatcher
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        k_2.h(charSequence, "charSequence");
    }

    ChatInputTextWatcher(ChatMessagesScreenView chatMessagesScreenView) {
        this.screen = chatMessagesScreenView;
    }
}
