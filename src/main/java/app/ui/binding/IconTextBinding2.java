/*
 * Binds a LinearLayout root that holds an AppCompatImageView and an AppCompatTextView, found by
 * two ids in turn. There is no inflate method here, so the root must come already inflated and is
 * passed straight to bind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds;

public final class IconTextBinding2 implements ViewBinding {
    private final LinearLayout rootView;
    public final AppCompatImageView imageView;
    public final AppCompatTextView textView;
    private IconTextBinding2(LinearLayout rootView, AppCompatImageView imageView, AppCompatTextView textView) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.textView = textView;
    }
    /**
     * The image view is checked first, so if both views are missing the exception names the image
     * view's id. The root is cast to LinearLayout only after both views are found.
     */
    public static IconTextBinding2 bind(View view) {
              int resIdImageView = ResourceIds.resIdLowQ6;
        AppCompatImageView imageView = ViewBindings.findChildViewById(view, resIdImageView);
        if (imageView != null) {
        int resIdTextView = ResourceIds.resIdUc;
        AppCompatTextView textView = ViewBindings.findChildViewById(view, resIdTextView);
        if (textView != null) {        return new IconTextBinding2((LinearLayout) view, imageView, textView);
        }        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(resIdTextView)));
        }        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(resIdImageView)));
        }    @Override public LinearLayout getRoot() { return rootView; }
}
