/*
 * Binds a LinearLayout that holds two icon-and-text items, each exposed as a nested
 * IconTextBinding rather than a raw view. inflate builds the tree from LayoutIds.twoPanel and
 * passes its root to bind, which finds each item's subtree, throws if either ID is absent, and
 * delegates that subtree to IconTextBinding.bind. The binding is constructed only after both
 * nested bindings succeed.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ResourceIds;

/**
 * View binding for the layout holding two icon/text items.
 */
public final class TwoPanelBinding implements ViewBinding {

    /**
     * Returned by getRoot; bind casts the argument to LinearLayout, so a root of another type
     * throws ClassCastException after both items are bound.
     */
    private final LinearLayout rootView;

    public final IconTextBinding topItem;
    public final IconTextBinding bottomItem;

    private TwoPanelBinding(
            @NonNull final LinearLayout rootView,
            @NonNull final IconTextBinding topItem,
            @NonNull final IconTextBinding bottomItem
    ) {
        this.rootView = rootView;
        this.topItem = topItem;
        this.bottomItem = bottomItem;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TwoPanelBinding inflate(
            @NonNull final LayoutInflater layoutInflater
    ) {
        // Convenience overload with no parent, so the root receives no layout parameters from a
        // container and is left unattached.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static TwoPanelBinding inflate(
            @NonNull final LayoutInflater layoutInflater,
            @Nullable final ViewGroup parent,
            final boolean attachToParent
    ) {
        // false makes the inflater return the layout's own root instead of the parent; attaching
        // is done below, which needs a non-null parent when attachToParent is true.
        final View root = layoutInflater.inflate(
                LayoutIds.twoPanel,
                parent,
                false
        );

        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public static TwoPanelBinding bind(
            @NonNull final View rootView
    ) {
        // findChildViewById searches below rootView, excluding rootView itself, and the null check
        // ensures IconTextBinding.bind is never given null.
        final View topItemRoot = ViewBindings.findChildViewById(rootView, ResourceIds.topItem);
        if (topItemRoot == null) {
            throw new NullPointerException(
                    "Missing required view with ID: "
                            + rootView.getResources().getResourceName(ResourceIds.topItem)
            );
        }
        // Whatever IconTextBinding.bind throws for an incomplete subtree propagates, and the
        // bottom item is then never looked up.
        final IconTextBinding topItem = IconTextBinding.bind(topItemRoot);

        final View bottomItemRoot = ViewBindings.findChildViewById(rootView, ResourceIds.bottomItem);
        if (bottomItemRoot == null) {
            throw new NullPointerException(
                    "Missing required view with ID: "
                            + rootView.getResources().getResourceName(ResourceIds.bottomItem)
            );
        }
        final IconTextBinding bottomItem = IconTextBinding.bind(bottomItemRoot);

        return new TwoPanelBinding(
                (LinearLayout) rootView,
                topItem,
                bottomItem
        );
    }
}
