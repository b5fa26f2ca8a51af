/*
 * Gives code typed access to the views of the card_guideline_2 layout, so it can reach them as
 * fields instead of repeated id lookups. inflate builds the layout and passes its root to bind.
 * bind looks up seven required descendants by id in a fixed order. It either returns an immutable
 * binding whose fields are all non-null, or throws naming the first id it could not find. getRoot
 * returns the top-level ConstraintLayout that the caller attaches or sets as content.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evlarix.fishingcalendarlt.R;

public final class CardGuidelineBinding2 implements ViewBinding {
    /**
     * The view handed to bind, kept private and exposed only through getRoot; every other field
     * was found beneath it, so it is never one of them.
     */
    private final ConstraintLayout rootView;

    public final CardView cardView;

    public final ConstraintLayout contentLayout;

    /**
     * The four guidelines come from ConstraintLayout and draw nothing; they are anchor lines other
     * views are constrained to, so moving one at runtime (for example with setGuidelinePercent)
     * shifts everything attached to it.
     */
    public final Guideline topGuideline;

    public final Guideline middleGuideline;

    public final Guideline bottomGuideline;

    public final Guideline sideGuideline;

    public final AppCompatTextView titleText;

    /**
     * Private, so every instance comes from bind, which passes only references it has already
     * checked against null.
     */
    private CardGuidelineBinding2(
            @NonNull ConstraintLayout rootView,
            @NonNull CardView cardView,
            @NonNull ConstraintLayout contentLayout,
            @NonNull Guideline topGuideline,
            @NonNull Guideline middleGuideline,
            @NonNull Guideline bottomGuideline,
            @NonNull Guideline sideGuideline,
            @NonNull AppCompatTextView titleText
    ) {
        this.rootView = rootView;
        this.cardView = cardView;
        this.contentLayout = contentLayout;
        this.topGuideline = topGuideline;
        this.middleGuideline = middleGuideline;
        this.bottomGuideline = bottomGuideline;
        this.sideGuideline = sideGuideline;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static CardGuidelineBinding2 bind(@NonNull View view) {
        // id is reassigned before each lookup, so when a lookup returns null the value left in id
        // is exactly the view that failed; if top_guideline is absent, control falls out of the
        // nesting with id equal to R.id.top_guideline and later ids are never searched.
        int id = R.id.card_view;
        // findChildViewById searches the descendants of view, not view itself. A match of the
        // wrong class fails this cast with ClassCastException before the null check is reached.
        CardView cardView = (CardView) ViewBindings.findChildViewById(view, id);
        if (cardView != null) {
            id = R.id.content_layout;
            ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
            if (contentLayout != null) {
                id = R.id.top_guideline;
                Guideline topGuideline = (Guideline) ViewBindings.findChildViewById(view, id);
                if (topGuideline != null) {
                    id = R.id.middle_guideline;
                    Guideline middleGuideline = (Guideline) ViewBindings.findChildViewById(view, id);
                    if (middleGuideline != null) {
                        id = R.id.bottom_guideline;
                        Guideline bottomGuideline = (Guideline) ViewBindings.findChildViewById(view, id);
                        if (bottomGuideline != null) {
                            id = R.id.side_guideline;
                            Guideline sideGuideline = (Guideline) ViewBindings.findChildViewById(view, id);
                            if (sideGuideline != null) {
                                id = R.id.title_text;
                                AppCompatTextView titleText = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                                if (titleText != null) {
                                    // The root is cast only after all seven children are found, so
                                    // a root that is not a ConstraintLayout shows up here as a
                                    // ClassCastException rather than as a missing id.
                                    return new CardGuidelineBinding2(
                                            (ConstraintLayout) view,
                                            cardView,
                                            contentLayout,
                                            topGuideline,
                                            middleGuideline,
                                            bottomGuideline,
                                            sideGuideline,
                                            titleText
                                    );
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the numeric id into its
        // package:type/entry form, so the message ends in something like id/side_guideline.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static CardGuidelineBinding2 inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the root's layout_ attributes be resolved
        // against parent while still returning the inflated root. With attachToRoot true,
        // LayoutInflater would return parent instead, and bind would then search and cast the
        // wrong view.
        View root = inflater.inflate(R.layout.card_guideline_2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
