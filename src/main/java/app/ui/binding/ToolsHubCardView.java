/*
 * Binds one tool card's root FrameLayout to its CardView, icon and title. It uses the same
 * lookup-then-throw scheme as OnboardingItemBinding: children are found by id under the given
 * view, and the first missing one ends bind with a NullPointerException that names its resource.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds;

/**
 * One tool card of the tools hub (the four card items and the two sections include
 * R.layout.tools_hub_card). There is no inflate here: ToolsHubBinding binds each included view.
 */
public final class ToolsHubCardView implements ViewBinding {
    private final FrameLayout rootLayout;
    public final CardView card;
    public final AppCompatImageView icon;
    public final AppCompatTextView titleText;

    private ToolsHubCardView(FrameLayout rootLayout, CardView card, AppCompatImageView icon,
            AppCompatTextView titleText) {
        this.rootLayout = rootLayout;
        this.card = card;
        this.icon = icon;
        this.titleText = titleText;
    }

    @Override
    public FrameLayout getRoot() {
        return rootLayout;
    }

    public static ToolsHubCardView bind(View view) {
        int id;
        // id is updated before each lookup, so a break reports the lookup that failed. The order
        // card, icon, title decides which one is named when several are missing.
        missingId: {
            id = ResourceIds.card;
            CardView card = ViewBindings.findChildViewById(view, id);
            if (card == null) {
                break missingId;
            }
            id = ResourceIds.icon;
            AppCompatImageView icon = ViewBindings.findChildViewById(view, id);
            if (icon == null) {
                break missingId;
            }
            id = ResourceIds.titleText;
            AppCompatTextView titleText = ViewBindings.findChildViewById(view, id);
            if (titleText == null) {
                break missingId;
            }
            // The root must be a FrameLayout; any other root fails this cast with
            // ClassCastException rather than the missing-view message.
            return new ToolsHubCardView((FrameLayout) view, card, icon, titleText);
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
