/*
 * Binds the layout LayoutIds.chatMessagesContent, exposing eighteen typed child references
 * including two recycler lists, a search field, a progress bar and two nested IconTextBinding
 * wrappers. inflate creates the tree and passes its root to bind; bind resolves each child through
 * requiredView in field order and throws on the first ID that is absent, so a constructed binding
 * never holds a null field. For topItem and bottomItem the found subtree is handed to
 * IconTextBinding.bind, so their own children are resolved as part of this bind and a failure
 * there also stops construction.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.evlarix.fishingcalendarlt.ui.common.BackImeEventEditText;
import com.evlarix.fishingcalendarlt.ui.user.UserProfilePhotoView;

import app.res.LayoutIds;
import app.res.ResourceIds;

/**
 * View binding for the chat messages screen's content (LayoutIds.chatMessagesContent).
 */
public final class MainScreenBinding implements ViewBinding {

    /**
     * Returned by getRoot; bind casts the argument to ConstraintLayout after every child lookup
     * has succeeded.
     */
    private final ConstraintLayout rootView;

    public final FloatingActionButton addButton;
    public final AppCompatImageView avatarImage;
    public final ConstraintLayout containerLayout;
    public final BackImeEventEditText searchEditText;
    public final LinearLayout listLayout;

    /**
     * Nested bindings rather than views: each wraps the subtree found under its ID, and their
     * inner views are reached through these objects.
     */
    public final IconTextBinding topItem;
    public final IconTextBinding bottomItem;

    public final RecyclerView recyclerView;

    public final ConstraintLayout layoutTop;
    public final ConstraintLayout layoutBottom;

    public final RecyclerView secondRecyclerView;

    public final ConstraintLayout layoutFooter;
    public final UserProfilePhotoView profilePhoto;

    public final ProgressBar progressBar;

    public final AppCompatImageView closeImage;

    /**
     * Held as plain View, so any view class with this ID satisfies the lookup.
     */
    public final View dividerView;

    public final AppCompatTextView titleText;

    public final CardView cardView;

    /**
     * Private so that only bind creates instances, after checking that every argument exists.
     */
    private MainScreenBinding(
            @NonNull final ConstraintLayout rootView,
            @NonNull final FloatingActionButton addButton,
            @NonNull final AppCompatImageView avatarImage,
            @NonNull final ConstraintLayout containerLayout,
            @NonNull final BackImeEventEditText searchEditText,
            @NonNull final LinearLayout listLayout,
            @NonNull final IconTextBinding topItem,
            @NonNull final IconTextBinding bottomItem,
            @NonNull final RecyclerView recyclerView,
            @NonNull final ConstraintLayout layoutTop,
            @NonNull final ConstraintLayout layoutBottom,
            @NonNull final RecyclerView secondRecyclerView,
            @NonNull final ConstraintLayout layoutFooter,
            @NonNull final UserProfilePhotoView profilePhoto,
            @NonNull final ProgressBar progressBar,
            @NonNull final AppCompatImageView closeImage,
            @NonNull final View dividerView,
            @NonNull final AppCompatTextView titleText,
            @NonNull final CardView cardView
    ) {
        this.rootView = rootView;
        this.addButton = addButton;
        this.avatarImage = avatarImage;
        this.containerLayout = containerLayout;
        this.searchEditText = searchEditText;
        this.listLayout = listLayout;
        this.topItem = topItem;
        this.bottomItem = bottomItem;
        this.recyclerView = recyclerView;
        this.layoutTop = layoutTop;
        this.layoutBottom = layoutBottom;
        this.secondRecyclerView = secondRecyclerView;
        this.layoutFooter = layoutFooter;
        this.profilePhoto = profilePhoto;
        this.progressBar = progressBar;
        this.closeImage = closeImage;
        this.dividerView = dividerView;
        this.titleText = titleText;
        this.cardView = cardView;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MainScreenBinding inflate(
            @NonNull final LayoutInflater layoutInflater,
            @Nullable final ViewGroup parent,
            final boolean attachToParent
    ) {
        // false keeps the returned view as the layout root rather than the parent, while a
        // non-null parent still provides layout parameters; attaching happens separately below.
        final View root = layoutInflater.inflate(
                LayoutIds.chatMessagesContent,
                parent,
                false
        );

        // Attaching requires a non-null parent; passing true with null calls addView on null and
        // throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public static MainScreenBinding bind(
            @NonNull final View rootView
    ) {
        // Order matters only for reporting: the first missing ID in this sequence is the one named
        // in the exception and later lookups are skipped.
        final FloatingActionButton addButton = requiredView(
                rootView,
                ResourceIds.addButton
        );

        final AppCompatImageView avatarImage = requiredView(
                rootView,
                ResourceIds.avatarImage
        );

        final ConstraintLayout containerLayout = requiredView(
                rootView,
                ResourceIds.mainContainerLayout
        );

        final BackImeEventEditText searchEditText = requiredView(
                rootView,
                ResourceIds.searchEditText
        );

        final LinearLayout listLayout = requiredView(
                rootView,
                ResourceIds.listLayout
        );

        // requiredView throws if the topItem ID is missing, so IconTextBinding.bind never receives
        // null; whatever that bind throws propagates out of this method.
        final IconTextBinding topItem = IconTextBinding.bind(
                requiredView(
                        rootView,
                        ResourceIds.topItem
                )
        );

        final IconTextBinding bottomItem = IconTextBinding.bind(
                requiredView(
                        rootView,
                        ResourceIds.bottomItem
                )
        );

        final RecyclerView recyclerView = requiredView(
                rootView,
                ResourceIds.recyclerView
        );

        final ConstraintLayout layoutTop = requiredView(
                rootView,
                ResourceIds.topLayout
        );

        final ConstraintLayout layoutBottom = requiredView(
                rootView,
                ResourceIds.bottomLayout
        );

        final RecyclerView secondRecyclerView = requiredView(
                rootView,
                ResourceIds.secondRecyclerView
        );

        final ConstraintLayout layoutFooter = requiredView(
                rootView,
                ResourceIds.footerLayout
        );

        // UserProfilePhotoView and the BackImeEventEditText above are custom view classes, so the
        // layout must declare these IDs on those classes or a ClassCastException occurs at the
        // assignment.
        final UserProfilePhotoView profilePhoto = requiredView(
                rootView,
                ResourceIds.profilePhoto
        );

        final ProgressBar progressBar = requiredView(
                rootView,
                ResourceIds.progressBar
        );

        final AppCompatImageView closeImage = requiredView(
                rootView,
                ResourceIds.closeImage
        );

        final View dividerView = requiredView(
                rootView,
                ResourceIds.dividerView
        );

        final AppCompatTextView titleText = requiredView(
                rootView,
                ResourceIds.mainTitleText
        );

        final CardView cardView = requiredView(
                rootView,
                ResourceIds.cardView
        );

        // Arguments follow the constructor's parameter order; several share a type
        // (ConstraintLayout, RecyclerView, AppCompatImageView), so a swap would compile yet bind
        // the wrong view.
        return new MainScreenBinding(
                (ConstraintLayout) rootView,
                addButton,
                avatarImage,
                containerLayout,
                searchEditText,
                listLayout,
                topItem,
                bottomItem,
                recyclerView,
                layoutTop,
                layoutBottom,
                secondRecyclerView,
                layoutFooter,
                profilePhoto,
                progressBar,
                closeImage,
                dividerView,
                titleText,
                cardView
        );
    }

    @NonNull
    private static <T extends View> T requiredView(
            @NonNull final View rootView,
            final int id
    ) {
        // Searches views below rootView, never rootView itself; T comes from the caller's target
        // type, so a wrong view class shows up as ClassCastException at the call site.
        final T view = ViewBindings.findChildViewById(rootView, id);
        if (view == null) {
            // getResourceName gives the package:type/entry name of the missing ID, making the
            // message point at the exact view the layout lacks.
            throw new NullPointerException(
                    "Missing required view with ID: "
                            + rootView.getResources().getResourceName(id)
            );
        }

        return view;
    }
}
