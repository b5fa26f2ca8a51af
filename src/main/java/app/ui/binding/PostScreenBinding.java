/*
 * Binds a layout whose only required child is a PostScreenView under a ConstraintLayout root. The
 * inflate overloads inflate LayoutIds.postScreen, and bind checks that single id, throwing with
 * its resource name if it is absent.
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
import com.evlarix.fishingcalendarlt.ui.feed.PostScreenView;

public final class PostScreenBinding implements ViewBinding {

    private final ConstraintLayout root;

    public final PostScreenView postScreen;

    private PostScreenBinding(@NonNull ConstraintLayout rootView, @NonNull PostScreenView postScreen) {
        this.root = rootView;
        this.postScreen = postScreen;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static PostScreenBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent, so the root gets no layout parameters from a container and is not
        // attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PostScreenBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.postScreen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PostScreenBinding bind(@NonNull View rootView) {
        int id = ResourceIds.postScreen;
        PostScreenView postScreen = (PostScreenView) ViewBindings.findChildViewById(rootView, id);
        // With a single lookup there is no labelled block. The message is built and thrown right
        // here, before the root cast on the return line can run.
        if (postScreen == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        return new PostScreenBinding((ConstraintLayout) rootView, postScreen);
    }
}
