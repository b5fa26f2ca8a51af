/*
 * Binds the index list screen: a ConstraintLayout root with fourteen required children, among them
 * an alphabet index bar, a RecyclerView, a progress bar, a retry button and a search field. bind
 * checks each id in turn under the given root and throws NullPointerException naming the first one
 * it cannot find. inflate creates the layout from LayoutIds.indexList, attaches it only on request
 * and delegates to bind. The resulting view fields are public and final, and getRoot returns the
 * root view passed to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ResourceIds;
import com.evlarix.fishingcalendarlt.ui.common.AlphabetIndexBar;
import com.evlarix.fishingcalendarlt.ui.common.BackImeEventEditText;

public final class IndexListBinding implements ViewBinding {
    private final ConstraintLayout rootLayout;
    public final AlphabetIndexBar indexBar;
    public final AppCompatTextView headerText;
    public final LinearLayout emptyLayout;
    public final View divider;
    public final AppCompatImageView backIcon;
    public final ConstraintLayout listLayout;
    public final RecyclerView recyclerView;
    public final AppCompatTextView countText;
    /**
     * Found under ResourceIds.progressBar, the same id ProgressItemBinding uses for its bar. Each
     * binding searches only under the root it is given.
     */
    public final ProgressBar progressBar;
    public final AppCompatButton retryButton;
    /**
     * bind requires the view with this id to be a BackImeEventEditText or a subclass. A plain
     * EditText in the layout fails the cast with ClassCastException.
     */
    public final BackImeEventEditText searchInput;
    /**
     * Looked up with ResourceIds.searchClearIcon, the same id SearchBarBinding reads into its
     * clearIcon field, so the field name here differs from the id name.
     */
    public final AppCompatImageView closeIcon;
    public final ConstraintLayout bottomLayout;
    public final AppCompatTextView footerText;

    private IndexListBinding(ConstraintLayout rootLayout, AlphabetIndexBar indexBar, AppCompatTextView headerText, LinearLayout emptyLayout, View divider, AppCompatImageView backIcon, ConstraintLayout listLayout, RecyclerView recyclerView, AppCompatTextView countText, ProgressBar progressBar, AppCompatButton retryButton, BackImeEventEditText searchInput, AppCompatImageView closeIcon, ConstraintLayout bottomLayout, AppCompatTextView footerText) {
        this.rootLayout = rootLayout;
        this.indexBar = indexBar;
        this.headerText = headerText;
        this.emptyLayout = emptyLayout;
        this.divider = divider;
        this.backIcon = backIcon;
        this.listLayout = listLayout;
        this.recyclerView = recyclerView;
        this.countText = countText;
        this.progressBar = progressBar;
        this.retryButton = retryButton;
        this.searchInput = searchInput;
        this.closeIcon = closeIcon;
        this.bottomLayout = bottomLayout;
        this.footerText = footerText;
    }

    /**
     * Follows the same fail-fast chain as the other bindings: fourteen nested lookups, with
     * missingId updated just before each one so it names the lookup that returned null. For
     * example, if indexListRecycler is absent, the chain stops after listLayout and skips the
     * remaining seven lookups. It reports indexListRecycler even if indexListFooter is also
     * absent.
     */
    public static IndexListBinding bind(View view) {
        // id of the first child view that could not be found
        int missingId = ResourceIds.indexBar;
        AlphabetIndexBar indexBar = (AlphabetIndexBar) ViewBindings.findChildViewById(view, missingId);
        if (indexBar != null) {
            missingId = ResourceIds.indexListHeader;
            AppCompatTextView headerText = (AppCompatTextView) ViewBindings.findChildViewById(view, missingId);
            if (headerText != null) {
                missingId = ResourceIds.indexListEmpty;
                LinearLayout emptyLayout = (LinearLayout) ViewBindings.findChildViewById(view, missingId);
                if (emptyLayout != null) {
                    missingId = ResourceIds.indexListDivider;
                    // The only lookup without a cast, so any view class with this id is accepted
                    // and only its absence fails.
                    View divider = ViewBindings.findChildViewById(view, missingId);
                    if (divider != null) {
                        missingId = ResourceIds.indexListBack;
                        AppCompatImageView backIcon = (AppCompatImageView) ViewBindings.findChildViewById(view, missingId);
                        if (backIcon != null) {
                            missingId = ResourceIds.indexListContent;
                            ConstraintLayout listLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, missingId);
                            if (listLayout != null) {
                                missingId = ResourceIds.indexListRecycler;
                                RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, missingId);
                                if (recyclerView != null) {
                                    missingId = ResourceIds.indexListCount;
                                    AppCompatTextView countText = (AppCompatTextView) ViewBindings.findChildViewById(view, missingId);
                                    if (countText != null) {
                                        missingId = ResourceIds.progressBar;
                                        ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, missingId);
                                        if (progressBar != null) {
                                            missingId = ResourceIds.indexListRetry;
                                            AppCompatButton retryButton = (AppCompatButton) ViewBindings.findChildViewById(view, missingId);
                                            if (retryButton != null) {
                                                missingId = ResourceIds.indexListSearchInput;
                                                BackImeEventEditText searchInput = (BackImeEventEditText) ViewBindings.findChildViewById(view, missingId);
                                                if (searchInput != null) {
                                                    missingId = ResourceIds.searchClearIcon;
                                                    AppCompatImageView closeIcon = (AppCompatImageView) ViewBindings.findChildViewById(view, missingId);
                                                    if (closeIcon != null) {
                                                        missingId = ResourceIds.indexListBottom;
                                                        ConstraintLayout bottomLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, missingId);
                                                        if (bottomLayout != null) {
                                                            missingId = ResourceIds.indexListFooter;
                                                            AppCompatTextView footerText = (AppCompatTextView) ViewBindings.findChildViewById(view, missingId);
                                                            if (footerText != null) {
                                                                // The root is cast, not looked up. A root that is
                                                                // not a ConstraintLayout throws ClassCastException
                                                                // here, after all fourteen children were found.
                                                                return new IndexListBinding((ConstraintLayout) view, indexBar, headerText, emptyLayout, divider, backIcon, listLayout, recyclerView, countText, progressBar, retryButton, searchInput, closeIcon, bottomLayout, footerText);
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
                }
            }
        }

        // Any null lookup falls through the closing braces to this line. The message carries the
        // resource name of the id stored in missingId.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    /**
     * parent may be null only when attachToParent is false. With true, addView is called on it
     * directly.
     */
    public static IndexListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating without attaching returns the layout's own root, which bind needs, while a
        // non-null parent still provides LayoutParams for it.
        View inflaterView = inflater.inflate(LayoutIds.indexList, parent, false);
        if (attachToParent) {
            // Adding happens before bind, so if bind throws, the view stays in the parent.
            parent.addView(inflaterView);
        }
        return bind(inflaterView);
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
