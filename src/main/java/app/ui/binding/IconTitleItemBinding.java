/*
 * Binds a row made of a guideline, a title text and an icon image under a ConstraintLayout root,
 * either by inflating the row layout or by wrapping a view that already exists. inflate always
 * inflates detached, adds the view to the parent itself when asked, and hands that view to bind,
 * so the returned root is the row and never the parent. bind looks the three children up in order
 * and throws on the first one missing. Because the search stays under the given root, several rows
 * on one screen can reuse the same child ids.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ResourceIds;

public final class IconTitleItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Guideline guideline;

    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public final AppCompatImageView iconImage;

    private IconTitleItemBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline guideline,
            @NonNull AppCompatTextView titleText, @NonNull AppCompatImageView iconImage) {
        this.rootView = rootView;
        this.guideline = guideline;
        this.titleText = titleText;
        this.iconImage = iconImage;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static IconTitleItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed with attach set to false so its layout params can shape the row
        // without adding it yet; parent may be null only when attachToParent is false, since
        // addView below would otherwise throw NullPointerException.
        View view = inflater.inflate(LayoutIds.item_icon_title, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        // bind runs after addView, so if a child is missing the row is already attached to parent
        // when the exception leaves.
        return bind(view);
    }

    @NonNull
    public static IconTitleItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = ResourceIds.guideline;
            Guideline guideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
            if (guideline == null) {
                break missingId;
            }
            id = ResourceIds.item_title_text;
            AppCompatTextView titleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }
            id = ResourceIds.item_icon_image;
            AppCompatImageView iconImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            return new IconTitleItemBinding((ConstraintLayout) rootView, guideline, titleText, iconImage);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
