/*
 * Gives typed access to the views of a search bar layout whose root is a FrameLayout: back, clear,
 * search, mic, close and action icons, a text input with its container, a hint label and several
 * nested ConstraintLayout panels. bind is the single place where children are found and checked,
 * and the inflate method inflates the layout and hands the root to bind. Because the fields are
 * final and public, callers wire listeners and change visibility through this object rather than
 * calling findViewById themselves. A binding is built once per inflated tree and cannot be
 * retargeted to another root.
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

public final class SearchBarBinding2 implements ViewBinding {
    /**
     * The root's declared class is FrameLayout, matching the cast in bind; a layout whose top view
     * is another class makes bind fail with ClassCastException after every child lookup has
     * already passed.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final AppCompatImageView backButton;

    @NonNull
    public final ConstraintLayout toolbarLayout;

    @NonNull
    public final AppCompatImageView leftIcon;

    @NonNull
    public final AppCompatImageView rightIcon;

    @NonNull
    public final AppCompatImageView clearIcon;

    @NonNull
    public final AppCompatImageView searchIcon;

    @NonNull
    public final AppCompatImageView micIcon;

    @NonNull
    public final AppCompatImageView closeIcon;

    @NonNull
    public final ConstraintLayout panelTop;

    @NonNull
    public final ConstraintLayout panelMiddle;

    @NonNull
    public final ConstraintLayout panelBottom;

    @NonNull
    public final ConstraintLayout panelExtra;

    @NonNull
    public final AppCompatImageView actionIcon;

    /**
     * Typed as BackImeEventEditText so callers can use that class's own members without casting.
     * bind casts the found view to this class, so a view of any other class carrying this id makes
     * bind throw ClassCastException.
     */
    @NonNull
    public final BackImeEventEditText inputEdit;

    @NonNull
    public final ConstraintLayout inputLayout;

    @NonNull
    public final AppCompatTextView hintText;

    /**
     * Private, so the only way to obtain an instance is through bind and its checks. Parameter
     * order matches the order in which bind looks the views up.
     */
    private SearchBarBinding2(@NonNull FrameLayout rootView, @NonNull AppCompatImageView backButton,
                              @NonNull ConstraintLayout toolbarLayout, @NonNull AppCompatImageView leftIcon,
                              @NonNull AppCompatImageView rightIcon, @NonNull AppCompatImageView clearIcon,
                              @NonNull AppCompatImageView searchIcon, @NonNull AppCompatImageView micIcon,
                              @NonNull AppCompatImageView closeIcon, @NonNull ConstraintLayout panelTop,
                              @NonNull ConstraintLayout panelMiddle, @NonNull ConstraintLayout panelBottom,
                              @NonNull ConstraintLayout panelExtra, @NonNull AppCompatImageView actionIcon,
                              @NonNull BackImeEventEditText inputEdit, @NonNull ConstraintLayout inputLayout,
                              @NonNull AppCompatTextView hintText) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.toolbarLayout = toolbarLayout;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.clearIcon = clearIcon;
        this.searchIcon = searchIcon;
        this.micIcon = micIcon;
        this.closeIcon = closeIcon;
        this.panelTop = panelTop;
        this.panelMiddle = panelMiddle;
        this.panelBottom = panelBottom;
        this.panelExtra = panelExtra;
        this.actionIcon = actionIcon;
        this.inputEdit = inputEdit;
        this.inputLayout = inputLayout;
        this.hintText = hintText;
    }

    /**
     * Returns the root view given to bind, which after inflate is the inflated FrameLayout; it is
     * the view to place in a hierarchy when inflate was not asked to attach it.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Looks up the sixteen children one after another, each nested inside the previous null check.
     * The first id that is not found breaks out of the nest, so the order of lookups decides which
     * view the error names when several are missing. A view found with the right id but the wrong
     * class throws ClassCastException at its cast instead.
     */
    @NonNull
    public static SearchBarBinding2 bind(@NonNull View rootView) {
        // id carries the most recently tried resource id. It is overwritten before each lookup and
        // read after the nest ends, so on failure it holds exactly the id that came back null. If
        // backButton through panelExtra resolve but actionIcon does not, the message names
        // ResourceIds.actionIcon.
        int id = ResourceIds.backButton;
        AppCompatImageView backButton = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
        if (backButton != null) {
            id = ResourceIds.toolbarLayout;
            ConstraintLayout toolbarLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (toolbarLayout != null) {
                id = ResourceIds.leftIcon;
                AppCompatImageView leftIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
                if (leftIcon != null) {
                    id = ResourceIds.rightIcon;
                    AppCompatImageView rightIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
                    if (rightIcon != null) {
                        id = ResourceIds.clearIcon;
                        AppCompatImageView clearIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
                        if (clearIcon != null) {
                            id = ResourceIds.searchIcon;
                            AppCompatImageView searchIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
                            if (searchIcon != null) {
                                id = ResourceIds.micIcon;
                                AppCompatImageView micIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
                                if (micIcon != null) {
                                    id = ResourceIds.closeIcon;
                                    AppCompatImageView closeIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
                                    if (closeIcon != null) {
                                        id = ResourceIds.panelTop;
                                        ConstraintLayout panelTop = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                                        if (panelTop != null) {
                                            id = ResourceIds.panelMiddle;
                                            ConstraintLayout panelMiddle = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                                            if (panelMiddle != null) {
                                                id = ResourceIds.panelBottom;
                                                ConstraintLayout panelBottom = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                                                if (panelBottom != null) {
                                                    id = ResourceIds.panelExtra;
                                                    ConstraintLayout panelExtra = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                                                    if (panelExtra != null) {
                                                        id = ResourceIds.actionIcon;
                                                        AppCompatImageView actionIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
                                                        if (actionIcon != null) {
                                                            id = ResourceIds.inputEdit;
                                                            BackImeEventEditText inputEdit = (BackImeEventEditText) ViewBindings.findChildViewById(rootView, id);
                                                            if (inputEdit != null) {
                                                                id = ResourceIds.inputLayout;
                                                                ConstraintLayout inputLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                                                                if (inputLayout != null) {
                                                                    id = ResourceIds.hintText;
                                                                    AppCompatTextView hintText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                                                                    if (hintText != null) {
                                                                        // Only reached when every lookup succeeded; the root
                                                                        // is cast rather than searched for, so it is the
                                                                        // view passed in and not one of its children.
                                                                        return new SearchBarBinding2((FrameLayout) rootView,
                                                                                backButton, toolbarLayout, leftIcon,
                                                                                rightIcon, clearIcon, searchIcon, micIcon,
                                                                                closeIcon, panelTop, panelMiddle,
                                                                                panelBottom, panelExtra, actionIcon,
                                                                                inputEdit, inputLayout, hintText);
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
            }
        }
        // Converts the failing integer id into its full resource name for the message. Resources
        // throws NotFoundException here instead if the id does not exist in the root's resources.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view is always reported by throwing; bind never returns null, so callers need
        // no null check on its result.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Unlike some bindings, only this three-argument form exists, so callers always state a
     * parent, which may be null, and whether to attach.
     */
    @NonNull
    public static SearchBarBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is passed as false even when attaching, so LayoutInflater returns the
        // layout root itself while still deriving its layout params from parent when parent is
        // non-null.
        View root = inflater.inflate(LayoutIds.searchBar2, parent, false);
        // Attaching requires a non-null parent, since addView is called on it directly. The root
        // joins parent before bind checks its children, so a failed bind leaves the root already
        // attached.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
