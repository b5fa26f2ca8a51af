/*
 * Binds the three_image layout's three image views to typed fields. inflate creates the tree and
 * calls bind. bind finds imageView1, imageView2 and imageView3 in that order and throws naming the
 * first one missing. The root ConstraintLayout is kept for getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evlarix.fishingcalendarlt.R;

public final class ThreeImageBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    /**
     * firstImage, secondImage and thirdImage come from imageView1, imageView2 and imageView3
     * respectively.
     */
    public final AppCompatImageView firstImage;

    public final AppCompatImageView secondImage;

    public final AppCompatImageView thirdImage;

    /**
     * Private; only bind constructs instances, after all three images are found.
     */
    private ThreeImageBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView firstImage,
            @NonNull AppCompatImageView secondImage,
            @NonNull AppCompatImageView thirdImage
    ) {
        this.rootView = rootView;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.thirdImage = thirdImage;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ThreeImageBinding bind(@NonNull View view) {
        // Each step records the id it is about to search, so when imageView2 is absent the message
        // names imageView2, and imageView3 is not looked up.
        int id = R.id.imageView1;
        AppCompatImageView firstImage = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
        if (firstImage != null) {
            id = R.id.imageView2;
            AppCompatImageView secondImage = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
            if (secondImage != null) {
                id = R.id.imageView3;
                AppCompatImageView thirdImage = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
                if (thirdImage != null) {
                    // The root is cast after the children; if it is not a ConstraintLayout,
                    // ClassCastException is thrown here.
                    return new ThreeImageBinding(
                            (ConstraintLayout) view,
                            firstImage,
                            secondImage,
                            thirdImage
                    );
                }
            }
        }
        // Reached only on a null lookup; getResourceName makes the thrown message identify the
        // view.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ThreeImageBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating unattached returns this layout's root, not parent; adding it to parent happens
        // only when attachToParent is true.
        View root = inflater.inflate(R.layout.three_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
