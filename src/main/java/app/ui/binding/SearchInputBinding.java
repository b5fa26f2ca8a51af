/*
 * Binds a search-style layout on a ConstraintLayout root made of a BackImeEventEditText input, a
 * LinearLayout for suggestions, a Guideline, an icon and two text views. bind resolves all six
 * children and builds the binding only when each exists. There is no inflate here, so the root
 * view must come from the caller.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evlarix.fishingcalendarlt.ui.common.BackImeEventEditText;

import app.res.ResourceIds;

public final class SearchInputBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final BackImeEventEditText inputField;

    public final LinearLayout suggestionLayout;

    public final Guideline guideline;

    /**
     * Found under ResourceIds.rowIcon, the same id that IconTwoTextBinding stores as iconView.
     */
    public final AppCompatImageView clearIcon;

    public final AppCompatTextView titleText;

    public final AppCompatTextView subtitleText;

    private SearchInputBinding(ConstraintLayout rootView, BackImeEventEditText inputField,
            LinearLayout suggestionLayout, Guideline guideline, AppCompatImageView clearIcon,
            AppCompatTextView titleText, AppCompatTextView subtitleText) {
        this.rootView = rootView;
        this.inputField = inputField;
        this.suggestionLayout = suggestionLayout;
        this.guideline = guideline;
        this.clearIcon = clearIcon;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Lookups run in this order: input, suggestion layout, guideline, icon, title, subtitle. Three
     * of the ids (rowGuideline, rowIcon, rowSubtitle) are shared with IconTwoTextBinding, while
     * the title uses ResourceIds.searchTitle rather than rowTitle. id tracks the last lookup, so
     * if the input field is found but the suggestion layout is missing, the exception reports
     * ResourceIds.suggestionLayout.
     */
    public static SearchInputBinding bind(View view) {
        int id = ResourceIds.inputField;
        // The view at this id must be a BackImeEventEditText itself or a subclass of it. Any other
        // edit text fails with ClassCastException here and never reaches the message below.
        BackImeEventEditText inputField = (BackImeEventEditText) ViewBindings.findChildViewById(view, id);
        if (inputField != null) {
            id = ResourceIds.suggestionLayout;
            LinearLayout suggestionLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
            if (suggestionLayout != null) {
                id = ResourceIds.rowGuideline;
                Guideline guideline = (Guideline) ViewBindings.findChildViewById(view, id);
                if (guideline != null) {
                    id = ResourceIds.rowIcon;
                    AppCompatImageView clearIcon = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
                    if (clearIcon != null) {
                        id = ResourceIds.searchTitle;
                        AppCompatTextView titleText = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                        if (titleText != null) {
                            id = ResourceIds.rowSubtitle;
                            AppCompatTextView subtitleText = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                            if (subtitleText != null) {
                                return new SearchInputBinding((ConstraintLayout) view, inputField, suggestionLayout, guideline, clearIcon, titleText, subtitleText);
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException(
                "Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

}
