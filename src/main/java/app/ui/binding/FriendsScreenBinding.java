/*
 * Binds the LayoutIds.friendsScreen layout, a ConstraintLayout root holding one FriendsScreenView
 * exposed as friendsScreen. The one-argument inflate delegates to the three-argument one with no
 * parent. Both end in bind, which fails with a NullPointerException naming the id if the screen
 * view is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ResourceIds;
import com.evlarix.fishingcalendarlt.ui.friends.FriendsScreenView;

public final class FriendsScreenBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final FriendsScreenView friendsScreen;

    private FriendsScreenBinding(ConstraintLayout rootView,
            FriendsScreenView friendsScreen) {
        this.rootView = rootView;
        this.friendsScreen = friendsScreen;
    }

    public static FriendsScreenBinding inflate(LayoutInflater inflater) {
        // A null parent with false means the root gets no layout params from a parent and is not
        // attached.
        return inflate(inflater, null, false);
    }

    public static FriendsScreenBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // When attachToParent is true, parent must be non-null for addView.
        View root = inflater.inflate(LayoutIds.friendsScreen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FriendsScreenBinding bind(View rootView) {
        int id = ResourceIds.friendsScreen;
        FriendsScreenView friendsScreen = (FriendsScreenView) ViewBindings.findChildViewById(rootView, id);
        if (friendsScreen == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The root must be a ConstraintLayout or this cast throws.
        return new FriendsScreenBinding((ConstraintLayout) rootView, friendsScreen);
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }
}
