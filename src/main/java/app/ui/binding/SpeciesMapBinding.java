/*
 * Binds a FrameLayout root that holds a single map screen view. inflate builds
 * LayoutIds.speciesMap, and bind returns a binding only if a child with ResourceIds.speciesMapView
 * exists; otherwise it throws with that ID's resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ResourceIds;

import com.evlarix.fishingcalendarlt.ui.tools.library.LibrarySpecieMapScreenView;

public final class SpeciesMapBinding implements ViewBinding {
    public final LibrarySpecieMapScreenView mapView;

    private final FrameLayout rootView;

    private SpeciesMapBinding(FrameLayout rootView, LibrarySpecieMapScreenView mapView) {
        this.rootView = rootView;
        this.mapView = mapView;
    }

    public static SpeciesMapBinding bind(View view) {
        int mapViewId = ResourceIds.speciesMapView;
        LibrarySpecieMapScreenView mapView = ViewBindings.findChildViewById(view, mapViewId);
        if (mapView != null) {
            // The root must be a FrameLayout or this cast throws ClassCastException.
            return new SpeciesMapBinding((FrameLayout) view, mapView);
        }
        // Only one lookup exists, so a failure here always reports speciesMapView.
        String name = view.getResources().getResourceName(mapViewId);
        throw new NullPointerException(("Missing required view with ID: ").concat(name));
    }

    public static SpeciesMapBinding inflate(LayoutInflater inflater) {
        // A null parent with false gives a detached view, and the addView branch is never reached.
        return inflate(inflater, null, false);
    }

    public static SpeciesMapBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        android.view.View view = inflater.inflate(LayoutIds.speciesMap, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
