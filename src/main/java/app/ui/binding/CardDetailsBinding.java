/*
 * Gives typed access to the views of the card details layout. inflate turns the layout resource
 * into a view tree and hands its root to bind. bind looks up eleven child views by resource ID one
 * after another, casts each one to its expected widget type, and stores them with the root in a
 * new instance. Any missing child stops the lookup and raises an exception naming that ID.
 * Instances are only built by bind, so every field is non-null once an object exists.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ResourceIds;

public final class CardDetailsBinding implements ViewBinding {
    /**
     * Root of the bound tree, the same view that was passed to bind; it is exposed only through
     * getRoot.
     */
    private final ConstraintLayout root;

    public final CardView headerCard;

    /**
     * Guideline children are layout helpers, but bind still requires them, so a layout without
     * them fails exactly like one missing a widget.
     */
    public final Guideline startGuide;

    public final Guideline endGuide;

    public final AppCompatButton confirmButton;

    public final AppCompatImageView closeButton;

    public final ImageView avatar;

    public final AppCompatTextView nameText;

    public final AppCompatTextView subtitleText;

    public final Guideline topGuide;

    public final Guideline bottomGuide;

    public final CardView footerCard;

    /**
     * Private, so bind is the only way to create an instance; it stores the references without
     * checking them, which is why bind must confirm each one is non-null first.
     */
    private CardDetailsBinding(
            ConstraintLayout root,
            CardView headerCard,
            Guideline startGuide,
            Guideline endGuide,
            AppCompatButton confirmButton,
            AppCompatImageView closeButton,
            ImageView avatar,
            AppCompatTextView nameText,
            AppCompatTextView subtitleText,
            Guideline topGuide,
            Guideline bottomGuide,
            CardView footerCard) {
        this.root = root;
        this.headerCard = headerCard;
        this.startGuide = startGuide;
        this.endGuide = endGuide;
        this.confirmButton = confirmButton;
        this.closeButton = closeButton;
        this.avatar = avatar;
        this.nameText = nameText;
        this.subtitleText = subtitleText;
        this.topGuide = topGuide;
        this.bottomGuide = bottomGuide;
        this.footerCard = footerCard;
    }

    /**
     * Narrows the return type of ViewBinding.getRoot to ConstraintLayout, so callers get the root
     * without casting.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Precondition: v is the root of the card details layout and is a ConstraintLayout, otherwise
     * the final cast throws ClassCastException. Each found child is cast as well, so a view with
     * the right ID but another class throws ClassCastException rather than the missing-view error.
     */
    public static CardDetailsBinding bind(View v) {
        // id always holds the ID of the lookup in progress. When a check fails, control falls
        // through the nested ifs to the throw below with id still set to the missing view.
        int id = ResourceIds.headerCard;
        CardView headerCard = (CardView) ViewBindings.findChildViewById(v, id);
        if (headerCard != null) {
            id = ResourceIds.startGuide;
            Guideline startGuide = (Guideline) ViewBindings.findChildViewById(v, id);
            if (startGuide != null) {
                id = ResourceIds.endGuide;
                Guideline endGuide = (Guideline) ViewBindings.findChildViewById(v, id);
                if (endGuide != null) {
                    id = ResourceIds.confirmButton;
                    AppCompatButton confirmButton = (AppCompatButton) ViewBindings.findChildViewById(v, id);
                    if (confirmButton != null) {
                        id = ResourceIds.closeButton;
                        AppCompatImageView closeButton = (AppCompatImageView) ViewBindings.findChildViewById(v, id);
                        if (closeButton != null) {
                            id = ResourceIds.avatar;
                            ImageView avatar = (ImageView) ViewBindings.findChildViewById(v, id);
                            if (avatar != null) {
                                // The name and subtitle fields are found under the cardNameText
                                // and cardSubtitleText IDs, whose names differ from the field
                                // names.
                                id = ResourceIds.cardNameText;
                                AppCompatTextView nameText = (AppCompatTextView) ViewBindings.findChildViewById(v, id);
                                if (nameText != null) {
                                    id = ResourceIds.cardSubtitleText;
                                    AppCompatTextView subtitleText = (AppCompatTextView) ViewBindings.findChildViewById(v, id);
                                    if (subtitleText != null) {
                                        id = ResourceIds.topGuide;
                                        Guideline topGuide = (Guideline) ViewBindings.findChildViewById(v, id);
                                        if (topGuide != null) {
                                            id = ResourceIds.bottomGuide;
                                            Guideline bottomGuide = (Guideline) ViewBindings.findChildViewById(v, id);
                                            if (bottomGuide != null) {
                                                id = ResourceIds.footerCard;
                                                CardView footerCard = (CardView) ViewBindings.findChildViewById(v, id);
                                                if (footerCard != null) {
                                                    return new CardDetailsBinding(
                                                            (ConstraintLayout) v,
                                                            headerCard,
                                                            startGuide,
                                                            endGuide,
                                                            confirmButton,
                                                            closeButton,
                                                            avatar,
                                                            nameText,
                                                            subtitleText,
                                                            topGuide,
                                                            bottomGuide,
                                                            footerCard);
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
        // Worked case: headerCard and startGuide are found but endGuide is not, so id equals
        // ResourceIds.endGuide here and getResourceName turns it into its full package:type/entry
        // name for the message. Only the first missing view in lookup order is reported, even when
        // several are absent.
        String missingId = v.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Inflates with attachment forced off so bind runs on the layout's own root and not on parent;
     * parent is still passed so the root gets layout params suited to it. When attachToParent is
     * true the root is added with addView afterwards, which needs a non-null parent.
     */
    public static CardDetailsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.cardDetails, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

}
