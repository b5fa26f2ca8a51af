/*
 * Binds the title layout, a ConstraintLayout root with one required title text found under the
 * sectionTitle ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ResourceIds;

public final class TitleBinding implements ViewBinding {
    /** Rootview. */
    private final ConstraintLayout root;
    /** Title文本. */
    @NonNull
    public final AppCompatTextView titleText;

    private TitleBinding(@NonNull ConstraintLayout root, @NonNull AppCompatTextView titleText) {
        this.root = root;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Inflates without attaching, then adds the root to parent only when attachToParent is true;
     * parent must be non-null in that case.
     */
    @NonNull
    public static TitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.title, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static TitleBinding bind(@NonNull View root) {
        // A missing sectionTitle view throws NullPointerException naming the resource. A view of
        // another class under that ID throws ClassCastException instead.
        AppCompatTextView titleText = (AppCompatTextView) ViewBindings.findChildViewById(root, ResourceIds.sectionTitle);
        if (titleText == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(ResourceIds.sectionTitle));

        // The root is cast last, only after the title has been found.
        return new TitleBinding((ConstraintLayout) root, titleText);
    }
}
