/*
 * Holds typed references to the five views of the card item layout, under a ConstraintLayout root,
 * so callers use fields instead of repeated view lookups. inflate creates the view tree and hands
 * its root to bind. bind looks up each child by ID, stops at the first one that is missing, and
 * passes them all to the private constructor. Each instance is immutable after construction, and
 * its fields point into the one view tree it was bound to.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ResourceIds;

public final class CardItemBinding2 implements ViewBinding {
    /** Rootview. */
    private final ConstraintLayout root;
    /** Cardview容器. */
    @NonNull
    public final CardView cardView;
    /** Title文本. */
    @NonNull
    public final AppCompatTextView titleText;
    /** Subtitle文本. */
    @NonNull
    public final AppCompatTextView subtitleText;
    /** Iconimage. */
    @NonNull
    public final AppCompatImageView iconImage;
    /** Valuetext. */
    @NonNull
    public final AppCompatTextView valueText;

    /**
     * Private so that instances come only from bind, which has already checked every argument for
     * null.
     */
    private CardItemBinding2(@NonNull ConstraintLayout root, @NonNull CardView cardView, @NonNull AppCompatTextView titleText, @NonNull AppCompatTextView subtitleText, @NonNull AppCompatImageView iconImage, @NonNull AppCompatTextView valueText) {
        this.root = root;
        this.cardView = cardView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.iconImage = iconImage;
        this.valueText = valueText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Always inflates with attachToRoot false, then adds the view itself when attachToParent is
     * true, so bind always receives the layout's own root rather than the parent. A non-null
     * parent still supplies layout params. attachToParent true with a null parent fails at
     * addView.
     */
    @NonNull
    public static CardItemBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.cardItem, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static CardItemBinding2 bind(@NonNull View root) {
        // findChildViewById searches only the descendants of root. Views are checked in this
        // order, so the first absent ID is the one named in the exception.
        CardView cardView = (CardView) ViewBindings.findChildViewById(root, ResourceIds.cardView);
        if (cardView == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(ResourceIds.cardView));

        AppCompatTextView titleText = (AppCompatTextView) ViewBindings.findChildViewById(root, ResourceIds.cardTitle);
        if (titleText == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(ResourceIds.cardTitle));

        AppCompatTextView subtitleText = (AppCompatTextView) ViewBindings.findChildViewById(root, ResourceIds.cardSubtitle);
        if (subtitleText == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(ResourceIds.cardSubtitle));

        AppCompatImageView iconImage = (AppCompatImageView) ViewBindings.findChildViewById(root, ResourceIds.iconImage);
        if (iconImage == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(ResourceIds.iconImage));

        // The value text is found under the infoText ID, the same ID ListScreenBinding uses for
        // its action text.
        AppCompatTextView valueText = (AppCompatTextView) ViewBindings.findChildViewById(root, ResourceIds.infoText);
        if (valueText == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(ResourceIds.infoText));

        // The root cast happens last, so a root of another type throws ClassCastException only
        // after all five children have been found.
        return new CardItemBinding2((ConstraintLayout) root, cardView, titleText, subtitleText, iconImage, valueText);
    }
}
