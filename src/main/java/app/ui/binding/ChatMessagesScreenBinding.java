/*
 * Binds the chat messages screen layout: a ConstraintLayout root holding one
 * ChatMessagesScreenView, which bind looks up by ID and stores as a final field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ResourceIds;

import com.evlarix.fishingcalendarlt.ui.chat.ChatMessagesScreenView;

public final class ChatMessagesScreenBinding implements ViewBinding {
    /** Rootview. */
    private final ConstraintLayout root;
    /** Chatview. */
    @NonNull
    public final ChatMessagesScreenView chatView;

    private ChatMessagesScreenBinding(@NonNull ConstraintLayout root, @NonNull ChatMessagesScreenView chatView) {
        this.root = root;
        this.chatView = chatView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Convenience overload with no parent. The inflated root gets no layout params from a parent
     * and is not attached, so the caller must add it somewhere itself.
     */
    @NonNull
    public static ChatMessagesScreenBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChatMessagesScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here. Attaching, when requested, is done by addView below
        // so that bind receives the layout root. parent must be non-null when attachToParent is
        // true.
        View root = inflater.inflate(LayoutIds.chatMessagesScreen, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static ChatMessagesScreenBinding bind(@NonNull View root) {
        // Throws NullPointerException naming the resource when the chat view is absent, rather
        // than returning a partly filled binding.
        ChatMessagesScreenView chatView = (ChatMessagesScreenView) ViewBindings.findChildViewById(root, ResourceIds.chatView);
        if (chatView == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(ResourceIds.chatView));

        return new ChatMessagesScreenBinding((ConstraintLayout) root, chatView);
    }
}
