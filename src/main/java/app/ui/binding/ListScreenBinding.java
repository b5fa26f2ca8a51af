/*
 * Binds the list screen layout: a header layout, a RecyclerView, an empty-state layout, an action
 * icon and an action text under a ConstraintLayout root. inflate builds the tree, and bind
 * resolves the five children in that order, throwing NullPointerException with the resource name
 * for the first missing one. The binding only holds references; callers decide whether the list or
 * the empty layout is shown.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ResourceIds;

public final class ListScreenBinding implements ViewBinding {
    /** Rootview. */
    private final ConstraintLayout root;
    /** Header 布局. */
    @NonNull
    public final ConstraintLayout headerLayout;
    /** Recyclerview. */
    @NonNull
    public final RecyclerView recyclerView;
    /** 为空布局. */
    @NonNull
    public final ConstraintLayout emptyLayout;
    /** 操作图标. */
    @NonNull
    public final AppCompatImageView actionIcon;
    /** 操作文本. */
    @NonNull
    public final AppCompatTextView actionText;

    /**
     * Only bind calls this, after checking each view, so all public fields are non-null.
     */
    private ListScreenBinding(@NonNull ConstraintLayout root, @NonNull ConstraintLayout headerLayout, @NonNull RecyclerView recyclerView, @NonNull ConstraintLayout emptyLayout, @NonNull AppCompatImageView actionIcon, @NonNull AppCompatTextView actionText) {
        this.root = root;
        this.headerLayout = headerLayout;
        this.recyclerView = recyclerView;
        this.emptyLayout = emptyLayout;
        this.actionIcon = actionIcon;
        this.actionText = actionText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * attachToRoot is always false so that bind gets the list screen root. Attaching uses addView
     * and needs a non-null parent.
     */
    @NonNull
    public static ListScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.listScreen, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static ListScreenBinding bind(@NonNull View root) {
        // headerLayout comes from the listHeader ID, not the headerLayout ID used by
        // DayDetailBinding.
        ConstraintLayout headerLayout = (ConstraintLayout) ViewBindings.findChildViewById(root, ResourceIds.listHeader);
        if (headerLayout == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(ResourceIds.listHeader));

        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(root, ResourceIds.recyclerView);
        if (recyclerView == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(ResourceIds.recyclerView));

        // recyclerView and emptyLayout are both required, so the layout must always contain the
        // empty state, even when the list has items.
        ConstraintLayout emptyLayout = (ConstraintLayout) ViewBindings.findChildViewById(root, ResourceIds.emptyStateLayout);
        if (emptyLayout == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(ResourceIds.emptyStateLayout));

        AppCompatImageView actionIcon = (AppCompatImageView) ViewBindings.findChildViewById(root, ResourceIds.listIcon);
        if (actionIcon == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(ResourceIds.listIcon));

        // actionText is read from the infoText ID, which CardItemBinding2 also uses for its value
        // text. findChildViewById searches only under this root, so the two never resolve to the
        // same view.
        AppCompatTextView actionText = (AppCompatTextView) ViewBindings.findChildViewById(root, ResourceIds.infoText);
        if (actionText == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(ResourceIds.infoText));

        // A root of the wrong class fails here with ClassCastException, after all lookups have
        // succeeded.
        return new ListScreenBinding((ConstraintLayout) root, headerLayout, recyclerView, emptyLayout, actionIcon, actionText);
    }
}
