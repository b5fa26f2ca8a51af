/*
 * Finds an icon and a label inside an already inflated ConstraintLayout, and throws
 * NullPointerException naming the first id it cannot find; it has no inflate method, so callers
 * supply the view.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds;


public final class IconTextBinding
implements ViewBinding {
    public final AppCompatImageView iconImage;
    public final AppCompatTextView labelText;
    private final ConstraintLayout rootView;

    private IconTextBinding(ConstraintLayout rootView, AppCompatImageView iconImage,
                           AppCompatTextView labelText) {
        this.rootView = rootView;
        this.iconImage = iconImage;
        this.labelText = labelText;
    }

    public static IconTextBinding bind(View view) {
        int id = ResourceIds.iconImage;
        AppCompatImageView iconImage =
                ViewBindings.findChildViewById(view, id);
        AppCompatTextView labelText;
        // The label is looked up under ResourceIds.summaryText, the same id CalendarScreenBinding
        // uses for its summaryText; assigning id inside the condition makes the error name it when
        // it is the missing one.
        if (iconImage != null && (labelText =
                ViewBindings.findChildViewById(view, id = ResourceIds.summaryText)) != null) {
            // Reached only when both lookups succeed; the root cast requires a ConstraintLayout.
            return new IconTextBinding((ConstraintLayout)view, iconImage, labelText);
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
