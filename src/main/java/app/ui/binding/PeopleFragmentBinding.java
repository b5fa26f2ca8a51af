/*
 * Binds the people screen layout, giving typed access to ten required children: two
 * ConstraintLayout containers, add, search and clear buttons, a RecyclerView, an empty-state
 * layout, a custom screen view, a search input and a SwipeRefreshLayout. inflate builds the tree
 * and passes its root to bind, which finds each child by ID beneath the root in a fixed order and
 * casts it. A missing ID ends bind with an exception naming it, and a found view of the wrong
 * class fails its cast. As a result, a returned instance always holds ten non-null children of the
 * declared types.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ResourceIds;

import com.evlarix.fishingcalendarlt.ui.common.BackImeEventEditText;
import com.evlarix.fishingcalendarlt.ui.people.PeopleScreenView;

public final class PeopleFragmentBinding implements ViewBinding {
    private final ConstraintLayout root;

    public final ConstraintLayout contentLayout;

    public final AppCompatImageView addButton;

    public final AppCompatImageView searchButton;

    public final RecyclerView peopleList;

    public final ConstraintLayout emptyState;

    public final PeopleScreenView peopleScreen;

    public final AppCompatImageView clearButton;

    /**
     * Typed as the custom BackImeEventEditText, so the view under the searchInput ID must be that
     * class or a subclass for the cast in bind to succeed.
     */
    public final BackImeEventEditText searchInput;

    public final ConstraintLayout searchBar;

    public final SwipeRefreshLayout refreshLayout;

    /**
     * Only bind calls this, and only after every argument has passed its null check.
     */
    private PeopleFragmentBinding(
            ConstraintLayout root,
            ConstraintLayout contentLayout,
            AppCompatImageView addButton,
            AppCompatImageView searchButton,
            RecyclerView peopleList,
            ConstraintLayout emptyState,
            PeopleScreenView peopleScreen,
            AppCompatImageView clearButton,
            BackImeEventEditText searchInput,
            ConstraintLayout searchBar,
            SwipeRefreshLayout refreshLayout) {
        this.root = root;
        this.contentLayout = contentLayout;
        this.addButton = addButton;
        this.searchButton = searchButton;
        this.peopleList = peopleList;
        this.emptyState = emptyState;
        this.peopleScreen = peopleScreen;
        this.clearButton = clearButton;
        this.searchInput = searchInput;
        this.searchBar = searchBar;
        this.refreshLayout = refreshLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Lookups go contentLayout, addButton, searchButton, peopleList, emptyState, peopleScreen,
     * clearButton, searchInput, searchBar, refreshLayout. Reordering them changes which ID is
     * reported when several are missing.
     */
    public static PeopleFragmentBinding bind(View v) {
        // id is overwritten before each lookup so that, on failure, it still holds the ID that was
        // not found.
        int id = ResourceIds.contentLayout;
        ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(v, id);
        if (contentLayout != null) {
            id = ResourceIds.addButton;
            AppCompatImageView addButton = (AppCompatImageView) ViewBindings.findChildViewById(v, id);
            if (addButton != null) {
                id = ResourceIds.searchButton;
                AppCompatImageView searchButton = (AppCompatImageView) ViewBindings.findChildViewById(v, id);
                if (searchButton != null) {
                    id = ResourceIds.peopleList;
                    RecyclerView peopleList = (RecyclerView) ViewBindings.findChildViewById(v, id);
                    if (peopleList != null) {
                        id = ResourceIds.emptyState;
                        ConstraintLayout emptyState = (ConstraintLayout) ViewBindings.findChildViewById(v, id);
                        if (emptyState != null) {
                            id = ResourceIds.peopleScreen;
                            PeopleScreenView peopleScreen = (PeopleScreenView) ViewBindings.findChildViewById(v, id);
                            if (peopleScreen != null) {
                                id = ResourceIds.clearButton;
                                AppCompatImageView clearButton = (AppCompatImageView) ViewBindings.findChildViewById(v, id);
                                if (clearButton != null) {
                                    id = ResourceIds.searchInput;
                                    BackImeEventEditText searchInput = (BackImeEventEditText) ViewBindings.findChildViewById(v, id);
                                    if (searchInput != null) {
                                        id = ResourceIds.searchBar;
                                        ConstraintLayout searchBar = (ConstraintLayout) ViewBindings.findChildViewById(v, id);
                                        if (searchBar != null) {
                                            id = ResourceIds.refreshLayout;
                                            SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById(v, id);
                                            if (refreshLayout != null) {
                                                return new PeopleFragmentBinding(
                                                        (ConstraintLayout) v,
                                                        contentLayout, addButton,
                                                        searchButton,
                                                        peopleList,
                                                        emptyState,
                                                        peopleScreen,
                                                        clearButton,
                                                        searchInput,
                                                        searchBar,
                                                        refreshLayout);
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
        // Example: if every view up to searchInput is found but searchBar is absent, the ninth
        // check fails with id equal to ResourceIds.searchBar, and getResourceName gives the full
        // name placed after the fixed message text.
        String missingId = v.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * The root is inflated unattached so bind sees it directly; with attachToParent true it is
     * then added via parent.addView, which needs a non-null parent.
     */
    public static PeopleFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.peopleFragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

}
