/*
 * Binds the three required children of a card item layout (an icon, a card and a title text) to
 * typed fields, failing with an exception that names the first absent ID. It offers only bind, so
 * the caller must inflate the view elsewhere and pass its ConstraintLayout root in.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds;

public final class CardItemBinding implements ViewBinding {
    private final ConstraintLayout root;

    public final AppCompatImageView icon;

    public final CardView card;

    public final AppCompatTextView titleText;

    private CardItemBinding(
            ConstraintLayout root,
            AppCompatImageView icon,
            CardView card,
            AppCompatTextView titleText) {
        this.root = root;
        this.icon = icon;
        this.card = card;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * v must be a ConstraintLayout root. Lookups run in the order icon, card, title, and id keeps
     * the last one tried so that the exception reports it.
     */
    public static CardItemBinding bind(View v) {
        int id = ResourceIds.cardIcon;
        AppCompatImageView icon = (AppCompatImageView) ViewBindings.findChildViewById(v, id);
        if (icon != null) {
            id = ResourceIds.card;
            CardView card = (CardView) ViewBindings.findChildViewById(v, id);
            if (card != null) {
                // The title text is looked up under the labelText ID, the same ID that other
                // bindings in this package use for their own text views.
                id = ResourceIds.labelText;
                AppCompatTextView titleText = (AppCompatTextView) ViewBindings.findChildViewById(v, id);
                if (titleText != null) {
                    return new CardItemBinding(
                            (ConstraintLayout) v,
                            icon,
                            card,
                            titleText);
                }
            }
        }
        String missingId = v.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
