/*
 * Binds the search screen layout, rooted at a ConstraintLayout, to three icons, a results
 * RecyclerView, a text input and an empty-state container. inflate creates the tree from
 * LayoutIds.searchScreen and calls bind. bind resolves all six children or throws, naming the
 * first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ResourceIds;

import com.evlarix.fishingcalendarlt.ui.common.BackImeEventEditText;

public final class SearchScreenBinding implements ViewBinding {
    public final AppCompatImageView leftIcon;
    public final AppCompatImageView rightIcon;
    public final RecyclerView resultsList;
    public final BackImeEventEditText searchInput;
    public final AppCompatImageView closeIcon;
    public final ConstraintLayout emptyState;

    /**
     * Root of the search layout, set once in the constructor and returned by getRoot.
     */
    private final ConstraintLayout rootView;

    private SearchScreenBinding(ConstraintLayout rootView,
                                AppCompatImageView leftIcon,
                                AppCompatImageView rightIcon,
                                RecyclerView resultsList,
                                BackImeEventEditText searchInput,
                                AppCompatImageView closeIcon,
                                ConstraintLayout emptyState) {
        this.rootView = rootView;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.resultsList = resultsList;
        this.searchInput = searchInput;
        this.closeIcon = closeIcon;
        this.emptyState = emptyState;
    }

    /**
     * The int leftIcon serves as the lookup cursor, while the view found for it sits in
     * leftIconView. Each later ID overwrites the cursor before its lookup. Example: if the close
     * icon is missing, the cursor holds ResourceIds.searchCloseIcon when the chain breaks, and
     * that is the name thrown.
     */
    public static SearchScreenBinding bind(View view) {
        int leftIcon = ResourceIds.searchLeftIcon;
        AppCompatImageView leftIconView = ViewBindings.findChildViewById(view, leftIcon);
        if (leftIconView != null) {
            leftIcon = ResourceIds.searchRightIcon;
            AppCompatImageView rightIcon = ViewBindings.findChildViewById(view, leftIcon);
            if (rightIcon != null) {
                leftIcon = ResourceIds.searchResultsList;
                RecyclerView resultsList = ViewBindings.findChildViewById(view, leftIcon);
                if (resultsList != null) {
                    leftIcon = ResourceIds.searchInput;
                    BackImeEventEditText searchInput = ViewBindings.findChildViewById(view, leftIcon);
                    if (searchInput != null) {
                        leftIcon = ResourceIds.searchCloseIcon;
                        AppCompatImageView closeIcon = ViewBindings.findChildViewById(view, leftIcon);
                        if (closeIcon != null) {
                            leftIcon = ResourceIds.searchEmptyState;
                            ConstraintLayout emptyState = ViewBindings.findChildViewById(view, leftIcon);
                            if (emptyState != null) {
                                // Three arguments are AppCompatImageView, so swapping left, right
                                // or close icon compiles silently; positions must follow the
                                // constructor. The root must be a ConstraintLayout.
                                return new SearchScreenBinding((ConstraintLayout) view, leftIconView, rightIcon, resultsList, searchInput, closeIcon, emptyState);
                            }
                        }
                    }
                }
            }
        }
        // Resolves the cursor's ID to its resource name for the exception message.
        String name = view.getResources().getResourceName(leftIcon);
        throw new NullPointerException(("Missing required view with ID: ").concat(name));
    }

    public static SearchScreenBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attach is false at inflate time so the call returns the search root; the explicit
        // addView handles attachment when requested.
        android.view.View view = inflater.inflate(LayoutIds.searchScreen, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
