/*
 * Wraps a LinearLayout row made of one image view and one text view, found by ResourceIds.itemIcon
 * and ResourceIds.itemLabel under a given root. It offers only bind, so the row must already
 * exist. MultiItemBinding binds each of its five rows through it.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds;

public final class ImageTextItemBinding implements ViewBinding {
    private final LinearLayout rootLayout;
    public final AppCompatImageView iconView;
    public final AppCompatTextView labelView;

    private ImageTextItemBinding(LinearLayout rootLayout, AppCompatImageView iconView, AppCompatTextView labelView) {
        this.rootLayout = rootLayout;
        this.iconView = iconView;
        this.labelView = labelView;
    }

    public static ImageTextItemBinding bind(View view) {
        View iconChild;

        // id of the first child view that could not be found
        int missingId = ResourceIds.itemIcon;
        iconChild = ViewBindings.findChildViewById(view, missingId);
        if (iconChild != null) {
            AppCompatImageView iconView = (AppCompatImageView) iconChild;
            int labelId = ResourceIds.itemLabel;
            AppCompatTextView labelView = (AppCompatTextView) ViewBindings.findChildViewById(view, labelId);
            if (labelView != null) {
                return new ImageTextItemBinding((LinearLayout) view, iconView, labelView);
            } else {
                // Records the label id so the message names the label when the icon was found but
                // the label was not. If the icon is missing instead, missingId keeps the icon id
                // set above.
                missingId = labelId;
            }
        }

        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public LinearLayout getRoot() {
        return rootLayout;
    }
}
