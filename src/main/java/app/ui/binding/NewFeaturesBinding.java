/*
 * Binds a layout whose ConstraintLayout root holds one NewFeaturesScreenView, reached either
 * through inflate or by wrapping an existing view with bind. Both inflate forms end in bind, which
 * performs the single lookup and throws with the id's resource name if it is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evlarix.fishingcalendarlt.ui.onboarding.NewFeaturesScreenView;
import app.res.LayoutIds;
import app.res.ResourceIds;

public final class NewFeaturesBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final NewFeaturesScreenView featuresView;

    private NewFeaturesBinding(@NonNull ConstraintLayout rootView,
            @NonNull NewFeaturesScreenView featuresView) {
        this.rootView = rootView;
        this.featuresView = featuresView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NewFeaturesBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflater has no parent layout params to apply to the root, and
        // nothing is attached, so the caller must add getRoot itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NewFeaturesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToParent true requires a non-null parent, as the addView call below uses it
        // directly.
        View view = inflater.inflate(LayoutIds.new_features, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static NewFeaturesBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = ResourceIds.features_view;
            NewFeaturesScreenView featuresView = (NewFeaturesScreenView) ViewBindings.findChildViewById(rootView, id);
            if (featuresView == null) {
                break missingId;
            }

            // Reached only when features_view exists; the root cast then fails with
            // ClassCastException if the given root is not a ConstraintLayout.
            return new NewFeaturesBinding((ConstraintLayout) rootView, featuresView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
