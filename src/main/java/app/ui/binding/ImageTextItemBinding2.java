/*
 * Binds one list item made of an image, a title and a footer, where the footer is wrapped in a
 * SingleTextBinding. FiveItemListBinding creates five of these.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds;

public final class ImageTextItemBinding2 implements ViewBinding {
    private final ConstraintLayout rootView;

    public final AppCompatImageView imageView;

    public final AppCompatTextView titleView;

    /**
     * Holds the SingleTextBinding built from the view found at ResourceIds.itemFooter.
     */
    public final SingleTextBinding footer;

    private ImageTextItemBinding2(ConstraintLayout rootView, AppCompatImageView imageView,
            AppCompatTextView titleView, SingleTextBinding footer) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.titleView = titleView;
        this.footer = footer;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * The image and title are checked first. The footer view is passed to SingleTextBinding.bind
     * only once it is found. Any exception that call throws reaches the caller directly instead of
     * the throw below.
     */
    public static ImageTextItemBinding2 bind(View view) {
        int id = ResourceIds.itemImage;
        AppCompatImageView imageView = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
        if (imageView != null) {
            id = ResourceIds.itemTitle;
            AppCompatTextView titleView = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
            if (titleView != null) {
                id = ResourceIds.itemFooter;
                View footer = ViewBindings.findChildViewById(view, id);
                if (footer != null) {
                    SingleTextBinding binding = SingleTextBinding.bind(footer);
                    return new ImageTextItemBinding2((ConstraintLayout) view, imageView, titleView,
                            binding);
                }
            }
        }
        throw new NullPointerException(
                "Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

}
