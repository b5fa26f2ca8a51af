/*
 * Binds a search bar layout: a ConstraintLayout root with seven children, namely a title, a
 * subtitle, an editable search field, a content container, hint and action texts, and a clear
 * icon. bind looks them up in that order and throws NullPointerException naming the first missing
 * id. The inflate overloads create the layout from LayoutIds.searchBar, attach it to a parent only
 * on request and then bind it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ResourceIds;
import com.evlarix.fishingcalendarlt.ui.common.BackImeEventEditText;

public final class SearchBarBinding implements ViewBinding {
    private final ConstraintLayout rootLayout;
    public final AppCompatTextView titleText;
    public final AppCompatTextView subtitleText;
    /**
     * Must be a BackImeEventEditText or a subclass, not a plain EditText, or the cast in bind
     * throws ClassCastException.
     */
    public final BackImeEventEditText searchInput;
    public final ConstraintLayout contentLayout;
    public final AppCompatTextView hintText;
    public final AppCompatTextView actionText;
    /**
     * Uses ResourceIds.searchClearIcon, the same id IndexListBinding reads into its closeIcon
     * field.
     */
    public final AppCompatImageView clearIcon;

    private SearchBarBinding(ConstraintLayout rootLayout, AppCompatTextView titleText, AppCompatTextView subtitleText, BackImeEventEditText searchInput, ConstraintLayout contentLayout, AppCompatTextView hintText, AppCompatTextView actionText, AppCompatImageView clearIcon) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.searchInput = searchInput;
        this.contentLayout = contentLayout;
        this.hintText = hintText;
        this.actionText = actionText;
        this.clearIcon = clearIcon;
    }

    /**
     * Nests seven lookups, and missingId always holds the id of the lookup in progress, so
     * whichever returns null first is the one named. For example, with searchBarHint absent,
     * contentLayout is found and the hint lookup returns null. The action text and clear icon are
     * never searched, and the message names searchBarHint.
     */
    public static SearchBarBinding bind(View view) {
        // id of the first child view that could not be found
        int missingId = ResourceIds.searchBarTitle;
        AppCompatTextView titleText = (AppCompatTextView) ViewBindings.findChildViewById(view, missingId);
        if (titleText != null) {
            missingId = ResourceIds.searchBarSubtitle;
            AppCompatTextView subtitleText = (AppCompatTextView) ViewBindings.findChildViewById(view, missingId);
            if (subtitleText != null) {
                missingId = ResourceIds.searchBarInput;
                BackImeEventEditText searchInput = (BackImeEventEditText) ViewBindings.findChildViewById(view, missingId);
                if (searchInput != null) {
                    missingId = ResourceIds.searchBarContent;
                    ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, missingId);
                    if (contentLayout != null) {
                        missingId = ResourceIds.searchBarHint;
                        AppCompatTextView hintText = (AppCompatTextView) ViewBindings.findChildViewById(view, missingId);
                        if (hintText != null) {
                            missingId = ResourceIds.searchBarAction;
                            AppCompatTextView actionText = (AppCompatTextView) ViewBindings.findChildViewById(view, missingId);
                            if (actionText != null) {
                                missingId = ResourceIds.searchClearIcon;
                                AppCompatImageView clearIcon = (AppCompatImageView) ViewBindings.findChildViewById(view, missingId);
                                if (clearIcon != null) {
                                    // The root goes through a cast rather than a lookup and
                                    // becomes the value getRoot returns.
                                    return new SearchBarBinding((ConstraintLayout) view, titleText, subtitleText, searchInput, contentLayout, hintText, actionText, clearIcon);
                                }
                            }
                        }
                    }
                }
            }
        }

        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    public static SearchBarBinding inflate(LayoutInflater inflater) {
        // Null parent and no attaching, so the root carries no LayoutParams from a parent until it
        // is added somewhere.
        return inflate(inflater, null, false);
    }

    public static SearchBarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View inflaterView = inflater.inflate(LayoutIds.searchBar, parent, false);
        if (attachToParent) {
            // parent must be non-null here. It receives the view before bind runs, so a missing
            // child leaves the view attached.
            parent.addView(inflaterView);
        }
        return bind(inflaterView);
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
