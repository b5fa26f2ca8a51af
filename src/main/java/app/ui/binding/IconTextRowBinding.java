/*
 * Binds a LinearLayout row holding an icon and a label text. The class has only bind, so callers
 * must supply an already inflated view, as ThreeSectionBinding does for each of its sections.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds;

public final class IconTextRowBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final AppCompatImageView iconView;

    public final AppCompatTextView labelView;

    private IconTextRowBinding(LinearLayout rootView, AppCompatImageView iconView,
            AppCompatTextView labelView) {
        this.rootView = rootView;
        this.iconView = iconView;
        this.labelView = labelView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Looks up the icon first, then the label. If only the label is missing, the exception names
     * ResourceIds.labelText. The root must be a LinearLayout or the final cast throws.
     */
    public static IconTextRowBinding bind(View view) {
        int id = ResourceIds.labelIcon;
        AppCompatImageView iconView = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
        if (iconView != null) {
            id = ResourceIds.labelText;
            AppCompatTextView labelView = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
            if (labelView != null) {
                return new IconTextRowBinding((LinearLayout) view, iconView, labelView);
            }
        }
        throw new NullPointerException(
                "Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

}
