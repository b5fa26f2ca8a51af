/*
 * Binds a layout whose root is a LinearLayout holding a second LinearLayout under the
 * linearContent ID. inflate builds the tree, and bind returns both views or throws an exception
 * naming the missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ResourceIds;

public final class LinearLayoutBinding implements ViewBinding {
    private final LinearLayout root;

    public final LinearLayout content;

    private LinearLayoutBinding(
            LinearLayout root,
            LinearLayout content) {
        this.root = root;
        this.content = content;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * The root is cast to LinearLayout rather than ConstraintLayout, so a root of another class
     * fails with ClassCastException.
     */
    public static LinearLayoutBinding bind(View v) {
        int id = ResourceIds.linearContent;
        LinearLayout content = (LinearLayout) ViewBindings.findChildViewById(v, id);
        if (content != null) {
            return new LinearLayoutBinding(
                    (LinearLayout) v,
                    content);
        }
        String missingId = v.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Null parent and no attach: the root is returned detached and without layout params from a
     * parent.
     */
    public static LinearLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Attaching is done with parent.addView after inflation, so attachToParent true requires a
     * non-null parent.
     */
    public static LinearLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.linearLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

}
