/*
 * Binds a layout whose ConstraintLayout root holds a single required MediaImagesScreenView. bind
 * throws NullPointerException naming the id if that view is absent. Both inflate overloads create
 * the layout from LayoutIds.mediaImages before binding it, and only the three-argument form can
 * attach it to a parent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ResourceIds;
import com.evlarix.fishingcalendarlt.ui.media.MediaImagesScreenView;

public final class MediaImagesBinding implements ViewBinding {
    private final ConstraintLayout rootLayout;
    public final MediaImagesScreenView mediaScreen;

    private MediaImagesBinding(ConstraintLayout rootLayout, MediaImagesScreenView mediaScreen) {
        this.rootLayout = rootLayout;
        this.mediaScreen = mediaScreen;
    }

    public static MediaImagesBinding bind(View view) {
        int id = ResourceIds.mediaImagesScreen;
        MediaImagesScreenView mediaScreen = (MediaImagesScreenView) ViewBindings.findChildViewById(view, id);
        if (mediaScreen == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        return new MediaImagesBinding((ConstraintLayout) view, mediaScreen);
    }

    public static MediaImagesBinding inflate(LayoutInflater inflater) {
        // With a null parent and no attaching, the root gets no LayoutParams from a parent.
        // Whoever adds it later must supply them, or addView falls back to the parent's default
        // LayoutParams.
        return inflate(inflater, null, false);
    }

    public static MediaImagesBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(LayoutIds.mediaImages, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
