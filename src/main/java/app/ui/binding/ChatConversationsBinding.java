/*
 * Binds the chat conversations layout, whose ConstraintLayout root must contain one required
 * custom view under the conversationsView ID. inflate builds the tree and optionally adds it to a
 * parent, and bind either wraps both views or throws an exception naming the missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ResourceIds;

import com.evlarix.fishingcalendarlt.ui.chat.ChatConversationsScreenView;

public final class ChatConversationsBinding implements ViewBinding {
    private final ConstraintLayout root;

    public final ChatConversationsScreenView conversationsView;

    private ChatConversationsBinding(
            ConstraintLayout root,
            ChatConversationsScreenView conversationsView) {
        this.root = root;
        this.conversationsView = conversationsView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * With a single lookup, the exception message can only name conversationsView; a root of the
     * wrong type fails the ConstraintLayout cast instead.
     */
    public static ChatConversationsBinding bind(View v) {
        int id = ResourceIds.conversationsView;
        ChatConversationsScreenView conversationsView = (ChatConversationsScreenView) ViewBindings
                .findChildViewById(v, id);
        if (conversationsView != null) {
            return new ChatConversationsBinding(
                    (ConstraintLayout) v,
                    conversationsView);
        }
        String missingId = v.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Passes a null parent and false, so the root is neither given parent layout params nor
     * attached.
     */
    public static ChatConversationsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ChatConversationsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.chatConversations, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

}
