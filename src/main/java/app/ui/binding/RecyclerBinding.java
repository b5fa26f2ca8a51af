/*
 * Binds the recycler layout, which has a list area, an empty-state area, a RecyclerView and a
 * toolbar with title, subtitle, icon and action text, to typed fields. inflate creates the tree
 * and calls bind. bind resolves eight ids one after another and stops with an exception at the
 * first missing one. The resulting binding holds final, non-null references under the
 * ConstraintLayout returned by getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evlarix.fishingcalendarlt.R;

public final class RecyclerBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    /**
     * Bound from container_layout rather than an id matching its name; renaming that id in the
     * layout breaks bind.
     */
    public final ConstraintLayout listLayout;

    /**
     * Both listLayout and emptyLayout are always present after bind; code that switches between
     * list and empty states must toggle their visibility, since neither is removed.
     */
    public final ConstraintLayout emptyLayout;

    public final RecyclerView recyclerView;

    public final ConstraintLayout toolbarLayout;

    /**
     * Bound from heading_text, while subtitleText comes from subtitle_text.
     */
    public final AppCompatTextView titleText;

    public final AppCompatTextView subtitleText;

    public final AppCompatImageView iconImage;

    public final AppCompatTextView actionText;

    /**
     * Private; instances exist only after bind found all eight children.
     */
    private RecyclerBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout listLayout,
            @NonNull ConstraintLayout emptyLayout,
            @NonNull RecyclerView recyclerView,
            @NonNull ConstraintLayout toolbarLayout,
            @NonNull AppCompatTextView titleText,
            @NonNull AppCompatTextView subtitleText,
            @NonNull AppCompatImageView iconImage,
            @NonNull AppCompatTextView actionText
    ) {
        this.rootView = rootView;
        this.listLayout = listLayout;
        this.emptyLayout = emptyLayout;
        this.recyclerView = recyclerView;
        this.toolbarLayout = toolbarLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.iconImage = iconImage;
        this.actionText = actionText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static RecyclerBinding bind(@NonNull View view) {
        // The search order is container_layout, empty_layout, recyclerView, toolbar_layout,
        // heading_text, subtitle_text, icon_image, action_text. If recyclerView is missing, the
        // first two succeed and the exception names recyclerView, with the last five never
        // searched.
        int id = R.id.container_layout;
        // findChildViewById skips view itself and checks its descendants; the cast fails with
        // ClassCastException if the matching view is not of this class.
        ConstraintLayout listLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
        if (listLayout != null) {
            id = R.id.empty_layout;
            ConstraintLayout emptyLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
            if (emptyLayout != null) {
                id = R.id.recyclerView;
                RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, id);
                if (recyclerView != null) {
                    id = R.id.toolbar_layout;
                    ConstraintLayout toolbarLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                    if (toolbarLayout != null) {
                        id = R.id.heading_text;
                        AppCompatTextView titleText = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                        if (titleText != null) {
                            id = R.id.subtitle_text;
                            AppCompatTextView subtitleText = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                            if (subtitleText != null) {
                                id = R.id.icon_image;
                                AppCompatImageView iconImage = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
                                if (iconImage != null) {
                                    id = R.id.action_text;
                                    AppCompatTextView actionText = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                                    if (actionText != null) {
                                        // The root is cast after every child check, so a wrong
                                        // root class throws here rather than as a missing id.
                                        return new RecyclerBinding(
                                                (ConstraintLayout) view,
                                                listLayout,
                                                emptyLayout,
                                                recyclerView,
                                                toolbarLayout,
                                                titleText,
                                                subtitleText,
                                                iconImage,
                                                actionText
                                        );
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Only reached when a lookup returned null; id still holds that lookup's id, and its
        // resource name ends the message.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static RecyclerBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot false makes inflate return the recycler root itself; when attachToParent is
        // true, it is added to parent afterwards.
        View root = inflater.inflate(R.layout.recycler, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
