/*
 * Gives code typed access to the views of the card_summary layout: a card, its inner layout, four
 * guidelines and a title text, bound from the same ids as CardGuidelineBinding2. inflate creates
 * the view tree and delegates to bind. bind resolves each required child in sequence and stops at
 * the first one missing. A returned binding is complete and its references never change; getRoot
 * exposes the outer ConstraintLayout.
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

public final class CardSummaryBinding implements ViewBinding {
    /**
     * Root of the inflated tree as passed to bind; it is the search scope for all the other fields
     * and is returned by getRoot.
     */
    private final ConstraintLayout rootView;

    public final CardView cardView;

    public final ConstraintLayout contentLayout;

    /**
     * Guidelines are invisible ConstraintLayout anchors; changing one of these at runtime moves
     * every view constrained to it.
     */
    public final Guideline topGuideline;

    public final Guideline middleGuideline;

    public final Guideline bottomGuideline;

    public final Guideline sideGuideline;

    public final AppCompatTextView titleText;

    /**
     * Only bind calls this, after confirming each argument was found, so callers cannot build a
     * binding with gaps.
     */
    private CardSummaryBinding(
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
    public static CardSummaryBinding bind(@NonNull View view) {
        // Each step first stores the id it is about to look for, so the failure path below can
        // report which view was absent. If title_text alone is missing, all six earlier lookups
        // succeed and the message names title_text.
        int id = R.id.card_view;
        // Looks only among descendants of view; an id present on the root alone counts as missing.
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
                                    // The cast of view happens last; a non-ConstraintLayout root
                                    // passes every id check and then throws ClassCastException
                                    // here.
                                    return new CardSummaryBinding(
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
        // Converts the failing numeric id into its resource name for the exception text; this line
        // runs only after some lookup returned null.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static CardSummaryBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so the returned View is the layout root itself; when requested, it
        // is added to parent separately, which requires parent to be non-null in that case.
        View root = inflater.inflate(R.layout.card_summary, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
