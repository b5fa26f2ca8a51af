/*
 * Holds direct references to the views of one card-style item layout so callers can reach its text
 * views, icon, guidelines, card and nested container without repeated lookups. Instances come only
 * from bind, which resolves every required child by resource id under an already inflated root.
 * The inflate overloads inflate the layout first and then delegate to bind. All fields are final
 * and set once in the private constructor, so each binding stays tied to the view tree it was
 * built from.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ResourceIds;

public final class ItemCardBinding2 implements ViewBinding {
    /**
     * Kept private and exposed through getRoot. Its type is ConstraintLayout because bind casts
     * the passed root to that class, so a root of another class makes bind throw
     * ClassCastException even after every child was found.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public final AppCompatTextView subtitleText;

    @NonNull
    public final AppCompatTextView valueText;

    @NonNull
    public final Guideline guidelineTop;

    @NonNull
    public final Guideline guidelineBottom;

    @NonNull
    public final Guideline guidelineStart;

    @NonNull
    public final Guideline guidelineEnd;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final AppCompatTextView labelText;

    @NonNull
    public final AppCompatTextView detailText;

    @NonNull
    public final AppCompatTextView statusText;

    @NonNull
    public final CardView cardView;

    @NonNull
    public final AppCompatTextView footerText;

    @NonNull
    public final AppCompatImageView iconImage;

    /**
     * Private, so every instance passes through the presence checks in bind. It only stores the
     * references it receives and looks nothing up itself.
     */
    private ItemCardBinding2(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView titleText,
                             @NonNull AppCompatTextView subtitleText, @NonNull AppCompatTextView valueText,
                             @NonNull Guideline guidelineTop, @NonNull Guideline guidelineBottom,
                             @NonNull Guideline guidelineStart, @NonNull Guideline guidelineEnd,
                             @NonNull ConstraintLayout contentLayout, @NonNull AppCompatTextView labelText,
                             @NonNull AppCompatTextView detailText, @NonNull AppCompatTextView statusText,
                             @NonNull CardView cardView, @NonNull AppCompatTextView footerText,
                             @NonNull AppCompatImageView iconImage) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.valueText = valueText;
        this.guidelineTop = guidelineTop;
        this.guidelineBottom = guidelineBottom;
        this.guidelineStart = guidelineStart;
        this.guidelineEnd = guidelineEnd;
        this.contentLayout = contentLayout;
        this.labelText = labelText;
        this.detailText = detailText;
        this.statusText = statusText;
        this.cardView = cardView;
        this.footerText = footerText;
        this.iconImage = iconImage;
    }

    /**
     * Returns the same root view that was passed to bind; for the inflate overloads that is the
     * freshly inflated layout root.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Resolves the fourteen child views in a fixed order, each lookup nested inside the previous
     * null check, so the first missing view ends the search and later ids are never queried. Each
     * result is cast to its field's declared class, so a view with the right id but a different
     * class throws ClassCastException rather than the missing-view error.
     */
    @NonNull
    public static ItemCardBinding2 bind(@NonNull View rootView) {
        // id is reassigned before every lookup and read again after the nest falls through, so it
        // holds the id whose lookup returned null. For example, if titleText through labelText are
        // all found but detailText is not, id equals ResourceIds.detailText when the error message
        // is built.
        int id = ResourceIds.titleText;
        AppCompatTextView titleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
        if (titleText != null) {
            id = ResourceIds.subtitleText;
            AppCompatTextView subtitleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (subtitleText != null) {
                id = ResourceIds.valueText;
                AppCompatTextView valueText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                if (valueText != null) {
                    id = ResourceIds.guidelineTop;
                    Guideline guidelineTop = (Guideline) ViewBindings.findChildViewById(rootView, id);
                    if (guidelineTop != null) {
                        id = ResourceIds.guidelineBottom;
                        Guideline guidelineBottom = (Guideline) ViewBindings.findChildViewById(rootView, id);
                        if (guidelineBottom != null) {
                            id = ResourceIds.guidelineStart;
                            Guideline guidelineStart = (Guideline) ViewBindings.findChildViewById(rootView, id);
                            if (guidelineStart != null) {
                                id = ResourceIds.guidelineEnd;
                                Guideline guidelineEnd = (Guideline) ViewBindings.findChildViewById(rootView, id);
                                if (guidelineEnd != null) {
                                    id = ResourceIds.contentLayout;
                                    ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                                    if (contentLayout != null) {
                                        id = ResourceIds.labelText;
                                        AppCompatTextView labelText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                                        if (labelText != null) {
                                            id = ResourceIds.detailText;
                                            AppCompatTextView detailText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                                            if (detailText != null) {
                                                id = ResourceIds.statusText;
                                                AppCompatTextView statusText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                                                if (statusText != null) {
                                                    id = ResourceIds.cardView;
                                                    CardView cardView = (CardView) ViewBindings.findChildViewById(rootView, id);
                                                    if (cardView != null) {
                                                        id = ResourceIds.footerText;
                                                        AppCompatTextView footerText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                                                        if (footerText != null) {
                                                            id = ResourceIds.iconImage;
                                                            AppCompatImageView iconImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
                                                            if (iconImage != null) {
                                                                // Reached only when all fourteen lookups succeeded;
                                                                // the root itself is cast here, not looked up by id.
                                                                return new ItemCardBinding2((ConstraintLayout) rootView,
                                                                        titleText, subtitleText, valueText, guidelineTop,
                                                                        guidelineBottom, guidelineStart, guidelineEnd,
                                                                        contentLayout, labelText, detailText, statusText,
                                                                        cardView, footerText, iconImage);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the integer id into its package:type/entry name so the message
        // identifies the missing view; Android's Resources throws NotFoundException instead if the
        // id is unknown.
        String missingId = rootView.getResources().getResourceName(id);
        // bind never returns null: a missing view surfaces as this exception with the resource
        // name appended to the fixed prefix.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a container and is not
     * attached; the caller must add it to a parent itself.
     */
    @NonNull
    public static ItemCardBinding2 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The layout is always inflated with attachToRoot false, even when attaching. LayoutInflater
     * still uses parent to build the root's layout params, and the returned view stays the layout
     * root rather than the parent.
     */
    @NonNull
    public static ItemCardBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.itemCard2, parent, false);
        // When attachToParent is true, parent must be non-null because addView is called on it
        // directly. The root is added before bind runs, so a missing child still throws after the
        // root is already inside parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
