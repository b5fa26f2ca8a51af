/*
 * Binds the eleven child views of the layout inflated from LayoutIds.locationEditorBar: two
 * BackImeEventEditText inputs, two FrameLayout and two ConstraintLayout containers, three image
 * views and two text views. inflate creates the view and passes it to bind. bind resolves the
 * children one at a time in a fixed order, throws naming the first missing id, and otherwise
 * builds the binding through the private constructor. There is no single-argument inflate, so
 * callers always supply a parent (possibly null) and an attach flag.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ResourceIds;
import com.evlarix.fishingcalendarlt.ui.common.BackImeEventEditText;

public final class SearchBarBinding3 implements ViewBinding {

    private final ConstraintLayout root;

    public final FrameLayout searchContainer;

    public final BackImeEventEditText searchInput;

    public final AppCompatImageView clearButton;

    public final AppCompatTextView labelText;

    public final BackImeEventEditText secondInput;

    public final ConstraintLayout panel;

    public final FrameLayout panelContainer;

    public final AppCompatImageView actionIcon;

    public final AppCompatTextView actionText;

    public final AppCompatImageView backButton;

    public final ConstraintLayout toolbar;

    /**
     * Parameter order follows the field declarations, but bind looks the views up in a different
     * order, starting with toolbar. searchInput and secondInput share a type, as do the three
     * image views and the two FrameLayouts, so a swap among them at the call site compiles and
     * binds the wrong view.
     */
    private SearchBarBinding3(@NonNull ConstraintLayout rootView,
            @NonNull FrameLayout searchContainer, @NonNull BackImeEventEditText searchInput,
            @NonNull AppCompatImageView clearButton, @NonNull AppCompatTextView labelText,
            @NonNull BackImeEventEditText secondInput, @NonNull ConstraintLayout panel,
            @NonNull FrameLayout panelContainer, @NonNull AppCompatImageView actionIcon,
            @NonNull AppCompatTextView actionText, @NonNull AppCompatImageView backButton,
            @NonNull ConstraintLayout toolbar) {
        this.root = rootView;
        this.searchContainer = searchContainer;
        this.searchInput = searchInput;
        this.clearButton = clearButton;
        this.labelText = labelText;
        this.secondInput = secondInput;
        this.panel = panel;
        this.panelContainer = panelContainer;
        this.actionIcon = actionIcon;
        this.actionText = actionText;
        this.backButton = backButton;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static SearchBarBinding3 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attach false, so the returned view is the bar's own root. If
        // attachToParent is true, parent must be non-null for the addView below.
        View root = inflater.inflate(LayoutIds.locationEditorBar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookup order is toolbar, backButton, clearButton, searchInput, searchContainer, secondInput,
     * panel, panelContainer, labelText, actionIcon, actionText. When several ids are absent, the
     * message names whichever comes first in that list. For example, with clearButton and panel
     * both absent, it names clearButton.
     */
    @NonNull
    public static SearchBarBinding3 bind(@NonNull View rootView) {
        // Looks up each required child in turn; the first one missing leaves its id in "id".
        int id;
        missingId: {
            id = ResourceIds.toolbar;
            ConstraintLayout toolbar = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = ResourceIds.backButton;
            AppCompatImageView backButton = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = ResourceIds.clearButton;
            AppCompatImageView clearButton = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (clearButton == null) {
                break missingId;
            }

            id = ResourceIds.searchInput;
            BackImeEventEditText searchInput = (BackImeEventEditText) ViewBindings.findChildViewById(rootView, id);
            if (searchInput == null) {
                break missingId;
            }

            id = ResourceIds.searchContainer;
            FrameLayout searchContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (searchContainer == null) {
                break missingId;
            }

            id = ResourceIds.secondInput;
            BackImeEventEditText secondInput = (BackImeEventEditText) ViewBindings.findChildViewById(rootView, id);
            if (secondInput == null) {
                break missingId;
            }

            id = ResourceIds.panel;
            ConstraintLayout panel = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (panel == null) {
                break missingId;
            }

            id = ResourceIds.panelContainer;
            FrameLayout panelContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (panelContainer == null) {
                break missingId;
            }

            id = ResourceIds.labelText;
            AppCompatTextView labelText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (labelText == null) {
                break missingId;
            }

            id = ResourceIds.actionIcon;
            AppCompatImageView actionIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (actionIcon == null) {
                break missingId;
            }

            // actionText is resolved from ResourceIds.secondaryText, so a missing-view message for
            // this field names secondaryText rather than an id matching the field's name.
            id = ResourceIds.secondaryText;
            AppCompatTextView actionText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (actionText == null) {
                break missingId;
            }

            // This line is reached only after all eleven lookups succeed. rootView is cast to
            // ConstraintLayout only here, so a root of another class throws ClassCastException at
            // this point rather than earlier.
            return new SearchBarBinding3((ConstraintLayout) rootView, searchContainer, searchInput,
                    clearButton, labelText, secondInput, panel, panelContainer, actionIcon,
                    actionText, backButton, toolbar);
        }
        // id holds the constant assigned just before the failed lookup. getResourceName expands it
        // into the package:type/entry form that the message carries.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
