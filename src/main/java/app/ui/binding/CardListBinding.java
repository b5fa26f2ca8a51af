/*
 * Holds typed references to the ten named child views of a card-list layout whose root is a
 * ConstraintLayout, so callers reach them without repeated lookups. bind resolves every child
 * under an existing root and fails as a whole if any one is absent. inflate creates the root from
 * LayoutIds.layoutCardList and hands it to bind. The fields are final, and getRoot returns the
 * same view that bind received.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ResourceIds;

public final class CardListBinding implements ViewBinding {
    /**
     * Private and exposed only through getRoot, which narrows the ViewBinding return type to
     * ConstraintLayout.
     */
    private final ConstraintLayout rootView;

    public final CardView headerCard;

    public final AppCompatTextView titleText;

    public final AppCompatTextView subtitleText;

    public final AppCompatImageView iconImage;

    public final CardView summaryCard;

    public final RecyclerView itemList;

    public final AppCompatImageView actionIcon;

    public final CardView footerCard;

    public final AppCompatTextView footerText;

    public final CardView bottomCard;

    /**
     * Private, so instances come only from bind, which has already checked every argument for
     * null.
     */
    private CardListBinding(ConstraintLayout rootView, CardView headerCard,
            AppCompatTextView titleText, AppCompatTextView subtitleText,
            AppCompatImageView iconImage, CardView summaryCard, RecyclerView itemList,
            AppCompatImageView actionIcon, CardView footerCard, AppCompatTextView footerText,
            CardView bottomCard) {
        this.rootView = rootView;
        this.headerCard = headerCard;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.iconImage = iconImage;
        this.summaryCard = summaryCard;
        this.itemList = itemList;
        this.actionIcon = actionIcon;
        this.footerCard = footerCard;
        this.footerText = footerText;
        this.bottomCard = bottomCard;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Looks up each child by resource id in a fixed order, going one nesting level deeper per
     * found view, so the variable id always holds the id of the lookup last tried. A view of the
     * wrong widget type at any id fails with ClassCastException at its cast rather than with the
     * message below. The root itself must be a ConstraintLayout for the final cast to succeed.
     */
    public static CardListBinding bind(View view) {
        int id = ResourceIds.headerCard;
        CardView headerCard = (CardView) ViewBindings.findChildViewById(view, id);
        if (headerCard != null) {
            id = ResourceIds.headerTitle;
            AppCompatTextView titleText = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
            if (titleText != null) {
                id = ResourceIds.headerSubtitle;
                AppCompatTextView subtitleText = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                if (subtitleText != null) {
                    id = ResourceIds.summaryIcon;
                    AppCompatImageView iconImage = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
                    if (iconImage != null) {
                        id = ResourceIds.summaryCard;
                        CardView summaryCard = (CardView) ViewBindings.findChildViewById(view, id);
                        if (summaryCard != null) {
                            id = ResourceIds.itemList;
                            RecyclerView itemList = (RecyclerView) ViewBindings.findChildViewById(view, id);
                            if (itemList != null) {
                                id = ResourceIds.actionIcon;
                                AppCompatImageView actionIcon = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
                                if (actionIcon != null) {
                                    id = ResourceIds.footerCard;
                                    CardView footerCard = (CardView) ViewBindings.findChildViewById(view, id);
                                    if (footerCard != null) {
                                        id = ResourceIds.footerText;
                                        AppCompatTextView footerText = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                                        if (footerText != null) {
                                            id = ResourceIds.bottomCard;
                                            CardView bottomCard = (CardView) ViewBindings.findChildViewById(view, id);
                                            if (bottomCard != null) {
                                                // Reached only when all ten lookups returned
                                                // non-null, so every public field is set.
                                                return new CardListBinding((ConstraintLayout) view, headerCard, titleText, subtitleText, iconImage, summaryCard, itemList, actionIcon, footerCard, footerText, bottomCard);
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
        // Any failed check falls through to here. Because id was overwritten just before each
        // lookup, it names the first missing view. For example, if headerCard, titleText,
        // subtitleText and iconImage are found but summaryCard is not, id equals
        // ResourceIds.summaryCard and the message ends with that resource's name.
        throw new NullPointerException(
                "Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static CardListBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflates with attachToRoot false so that parent, when given, still supplies layout
        // parameters. The view is then added by hand only on request. With attachToParent true,
        // parent must be non-null or addView throws.
        View root = inflater.inflate(LayoutIds.layoutCardList, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

}
