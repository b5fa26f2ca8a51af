/*
 * Wraps the two-button panel layout so callers get typed references to its buttons, icon, details
 * container and three text views. inflate builds the tree from LayoutIds.buttonPanel, attaches it
 * if asked, and hands the root to bind. bind resolves every child through requiredView before
 * calling the private constructor, so an instance is created only when all seven views were found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ResourceIds;

/**
 * View binding for the panel layout with two buttons.
 */
public final class ButtonPanelBinding implements ViewBinding {

    /**
     * Returned by getRoot; bind casts the given view to ConstraintLayout, so a root of another
     * type fails there with ClassCastException.
     */
    private final ConstraintLayout rootView;

    /**
     * Set once by the constructor; none is null, because requiredView throws before construction
     * if a lookup fails.
     */
    public final AppCompatButton firstButton;
    public final AppCompatButton secondButton;
    public final AppCompatImageView iconImage;
    public final LinearLayout detailsLayout;
    public final AppCompatTextView titleText;
    public final AppCompatTextView subtitleText;
    public final AppCompatTextView valueText;

    private ButtonPanelBinding(
            @NonNull final ConstraintLayout rootView,
            @NonNull final AppCompatButton firstButton,
            @NonNull final AppCompatButton secondButton,
            @NonNull final AppCompatImageView iconImage,
            @NonNull final LinearLayout detailsLayout,
            @NonNull final AppCompatTextView titleText,
            @NonNull final AppCompatTextView subtitleText,
            @NonNull final AppCompatTextView valueText
    ) {
        this.rootView = rootView;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.iconImage = iconImage;
        this.detailsLayout = detailsLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.valueText = valueText;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ButtonPanelBinding inflate(
            @NonNull final LayoutInflater layoutInflater,
            @Nullable final ViewGroup parent,
            final boolean attachToParent
    ) {
        // Passing false makes the inflater return the layout's own root rather than the parent,
        // while a non-null parent still supplies layout parameters; attaching is done by hand
        // below so bind receives that root.
        final View root = layoutInflater.inflate(
                LayoutIds.buttonPanel,
                parent,
                false
        );

        // attachToParent true needs a non-null parent; with a null parent addView is called on
        // null and throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public static ButtonPanelBinding bind(
            @NonNull final View rootView
    ) {
        // Lookups run in field order and stop at the first missing ID, so the exception names only
        // that one even if several are absent.
        final AppCompatButton firstButton = requiredView(
                rootView,
                ResourceIds.firstButton
        );

        final AppCompatButton secondButton = requiredView(
                rootView,
                ResourceIds.secondButton
        );

        final AppCompatImageView iconImage = requiredView(
                rootView,
                ResourceIds.buttonPanelIcon
        );

        final LinearLayout detailsLayout = requiredView(
                rootView,
                ResourceIds.buttonPanelDetails
        );

        final AppCompatTextView titleText = requiredView(
                rootView,
                ResourceIds.buttonPanelTitle
        );

        final AppCompatTextView subtitleText = requiredView(
                rootView,
                ResourceIds.buttonPanelSubtitle
        );

        final AppCompatTextView valueText = requiredView(
                rootView,
                ResourceIds.buttonPanelValue
        );

        return new ButtonPanelBinding(
                (ConstraintLayout) rootView,
                firstButton,
                secondButton,
                iconImage,
                detailsLayout,
                titleText,
                subtitleText,
                valueText
        );
    }

    @NonNull
    private static <T extends View> T requiredView(
            @NonNull final View rootView,
            final int id
    ) {
        // findChildViewById searches below rootView and skips rootView itself; T is inferred from
        // the caller's variable, so a view of the wrong class surfaces as ClassCastException at
        // the caller's assignment, not here.
        final T view = ViewBindings.findChildViewById(rootView, id);
        if (view == null) {
            // getResourceName turns the numeric ID into its package:type/entry name, so the
            // message identifies which view the layout lacks.
            throw new NullPointerException(
                    "Missing required view with ID: "
                            + rootView.getResources().getResourceName(id)
            );
        }

        return view;
    }
}
