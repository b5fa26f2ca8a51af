/*
 * Binds eight required children of a layout: three ConstraintLayout areas, an empty text, a
 * RecyclerView, a progress bar, a refresh icon and a status text. inflate creates the tree from
 * its layout resource, and bind resolves each child by ID in order, casting it to its type. The
 * first ID that bind cannot find ends the search and is named in the thrown exception. Otherwise
 * all eight references and the root are stored in a new instance whose fields stay fixed from then
 * on.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ResourceIds;

public final class ListLoadingBinding implements ViewBinding {
    /**
     * Root passed to bind; the contentLayout field below is found separately by its own ID.
     */
    private final ConstraintLayout root;

    public final ConstraintLayout contentLayout;

    public final ConstraintLayout listLayout;

    public final AppCompatTextView emptyText;

    public final RecyclerView itemList;

    public final ConstraintLayout loadingLayout;

    public final ProgressBar progressBar;

    public final AppCompatImageView refreshIcon;

    public final AppCompatTextView statusText;

    private ListLoadingBinding(
            ConstraintLayout root,
            ConstraintLayout contentLayout,
            ConstraintLayout listLayout,
            AppCompatTextView emptyText,
            RecyclerView itemList,
            ConstraintLayout loadingLayout,
            ProgressBar progressBar,
            AppCompatImageView refreshIcon,
            AppCompatTextView statusText) {
        this.root = root;
        this.contentLayout = contentLayout;
        this.listLayout = listLayout;
        this.emptyText = emptyText;
        this.itemList = itemList;
        this.loadingLayout = loadingLayout;
        this.progressBar = progressBar;
        this.refreshIcon = refreshIcon;
        this.statusText = statusText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Precondition: v is the ConstraintLayout root of this layout. Every lookup goes through v, so
     * a child is found anywhere beneath the root, whichever area holds it.
     */
    public static ListLoadingBinding bind(View v) {
        int id = ResourceIds.contentLayout;
        ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(v, id);
        if (contentLayout != null) {
            id = ResourceIds.listLayout;
            ConstraintLayout listLayout = (ConstraintLayout) ViewBindings.findChildViewById(v, id);
            if (listLayout != null) {
                id = ResourceIds.emptyText;
                AppCompatTextView emptyText = (AppCompatTextView) ViewBindings.findChildViewById(v, id);
                if (emptyText != null) {
                    id = ResourceIds.itemList;
                    RecyclerView itemList = (RecyclerView) ViewBindings.findChildViewById(v, id);
                    if (itemList != null) {
                        id = ResourceIds.loadingLayout;
                        ConstraintLayout loadingLayout = (ConstraintLayout) ViewBindings.findChildViewById(v, id);
                        if (loadingLayout != null) {
                            id = ResourceIds.progressBar;
                            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(v, id);
                            if (progressBar != null) {
                                id = ResourceIds.refreshIcon;
                                AppCompatImageView refreshIcon = (AppCompatImageView) ViewBindings.findChildViewById(v, id);
                                if (refreshIcon != null) {
                                    // The status text is found under the labelText ID, not under
                                    // an ID of its own name.
                                    id = ResourceIds.labelText;
                                    AppCompatTextView statusText = (AppCompatTextView) ViewBindings.findChildViewById(v, id);
                                    if (statusText != null) {
                                        return new ListLoadingBinding(
                                                (ConstraintLayout) v,
                                                contentLayout,
                                                listLayout, emptyText,
                                                itemList,
                                                loadingLayout,
                                                progressBar,
                                                refreshIcon,
                                                statusText);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: with contentLayout, listLayout and emptyText present but itemList absent, id is
        // ResourceIds.itemList when control reaches this line, and that name goes into the
        // message.
        String missingId = v.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Inflates unattached so bind works on the layout root; attachToParent true adds the root to
     * parent afterwards and needs parent to be non-null.
     */
    public static ListLoadingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.listLoading, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

}
