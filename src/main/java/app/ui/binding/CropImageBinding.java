/*
 * Binds the crop_image layout, which holds an image view, a CropImageView and a save button, to
 * typed fields. Both inflate overloads end in bind. bind checks the three ids in order and throws
 * on the first absent one. The binding keeps the root ConstraintLayout for getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evlarix.fishingcalendarlt.R;

import com.evlarix.fishingcalendarlt.ui.user.CropImageView;

public final class CropImageBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final AppCompatImageView imageView;

    public final CropImageView cropImageView;

    public final Button saveButton;

    /**
     * Private; instances come only from bind after all three lookups succeed.
     */
    private CropImageBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView imageView,
            @NonNull CropImageView cropImageView,
            @NonNull Button saveButton
    ) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.cropImageView = cropImageView;
        this.saveButton = saveButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static CropImageBinding bind(@NonNull View view) {
        // The lookup order is imageView, crop_image_view, saveButton; id always holds the one
        // being tried, so a missing saveButton yields a message naming saveButton.
        int id = R.id.imageView;
        AppCompatImageView imageView = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
        if (imageView != null) {
            id = R.id.crop_image_view;
            CropImageView cropImageView = (CropImageView) ViewBindings.findChildViewById(view, id);
            if (cropImageView != null) {
                id = R.id.saveButton;
                Button saveButton = (Button) ViewBindings.findChildViewById(view, id);
                if (saveButton != null) {
                    // The root is cast after the children are found; a root of another class
                    // throws ClassCastException here.
                    return new CropImageBinding(
                            (ConstraintLayout) view,
                            imageView,
                            cropImageView,
                            saveButton
                    );
                }
            }
        }
        // Only reached after a null lookup; the resource name makes the exception identify the
        // view.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static CropImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CropImageBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating unattached keeps root as the layout's own top view; attaching it afterwards is
        // done only when asked.
        View root = inflater.inflate(R.layout.crop_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
