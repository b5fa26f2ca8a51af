/*
 * Binds the LayoutIds.imageList layout, a ConstraintLayout root with a header AppCompatImageView
 * and a RecyclerView. inflate builds the tree and calls bind, which finds headerImage and then
 * itemList. bind throws a NullPointerException naming the first id it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ResourceIds;

public final class ImageListBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final AppCompatImageView headerImage;
    public final RecyclerView itemList;

    private ImageListBinding(ConstraintLayout rootView,
            AppCompatImageView headerImage,
            RecyclerView itemList) {
        this.rootView = rootView;
        this.headerImage = headerImage;
        this.itemList = itemList;
    }

    public static ImageListBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only; attaching happens below and needs a non-null
        // parent.
        View root = inflater.inflate(LayoutIds.imageList, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ImageListBinding bind(View rootView) {
        // headerImage is checked first, so if both children are missing only its id is reported.
        int id = ResourceIds.headerImage;
        AppCompatImageView headerImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
        if (headerImage == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = ResourceIds.itemList;
        // A view with this id that is not a RecyclerView fails at the cast with ClassCastException
        // rather than at the null check.
        RecyclerView itemList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
        if (itemList == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // Throws ClassCastException if rootView is not a ConstraintLayout.
        return new ImageListBinding((ConstraintLayout) rootView, headerImage, itemList);
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
