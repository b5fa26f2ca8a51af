/*
 * Binds a ConstraintLayout root containing one title text view. inflate builds
 * LayoutIds.titleItem, attaches it when asked, and then calls bind, which throws with the resource
 * name when no child matches ResourceIds.titleText.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ResourceIds;

public final class TitleBinding2 implements ViewBinding {
    public final AppCompatTextView titleText;

    private final ConstraintLayout rootView;

    private TitleBinding2(ConstraintLayout rootView, AppCompatTextView titleText) {
        this.rootView = rootView;
        this.titleText = titleText;
    }

    public static TitleBinding2 bind(View view) {
        int titleText = ResourceIds.titleText;
        AppCompatTextView tv = ViewBindings.findChildViewById(view, titleText);
        if (tv != null) {
            // The root must be a ConstraintLayout for this cast; the single child is stored as
            // titleText.
            return new TitleBinding2((ConstraintLayout) view, tv);
        }
        String name = view.getResources().getResourceName(titleText);
        throw new NullPointerException(("Missing required view with ID: ").concat(name));
    }

    public static TitleBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false keeps the item root as the value handed to bind; parent only
        // supplies layout params.
        android.view.View view = inflater.inflate(LayoutIds.titleItem, parent, false);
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
