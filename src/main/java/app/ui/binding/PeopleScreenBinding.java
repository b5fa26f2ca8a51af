/*
 * Binds a FrameLayout screen holding a PeopleScreenView and a loading ProgressBar. Both inflate
 * overloads inflate the layout unattached. bind looks up the two children and throws
 * NullPointerException naming the first id it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evlarix.fishingcalendarlt.ui.people.PeopleScreenView;

import app.res.LayoutIds;
import app.res.ResourceIds;


public final class PeopleScreenBinding
implements ViewBinding {
    public final ProgressBar loadingBar;
    public final PeopleScreenView peopleView;
    private final FrameLayout rootView;

    private PeopleScreenBinding(FrameLayout rootView, PeopleScreenView peopleView,
                               ProgressBar loadingBar) {
        this.rootView = rootView;
        this.peopleView = peopleView;
        this.loadingBar = loadingBar;
    }

    public static PeopleScreenBinding bind(View view) {
        int id = ResourceIds.peopleView;
        PeopleScreenView peopleView =
                ViewBindings.findChildViewById(view, id);
        if (peopleView != null) {
            id = ResourceIds.loadingBar;
            ProgressBar loadingBar =
                    ViewBindings.findChildViewById(view, id);
            if (loadingBar != null) {
                // Requires the root to be a FrameLayout, unlike the ConstraintLayout roots of the
                // other bindings.
                return new PeopleScreenBinding((FrameLayout)view, peopleView, loadingBar);
            }
        }
        // id is peopleView or loadingBar, whichever lookup returned null.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static PeopleScreenBinding inflate(LayoutInflater layoutInflater) {
        // Passes a null parent and false, so nothing is attached and the root gets no parent
        // layout params.
        return PeopleScreenBinding.inflate(layoutInflater, null, false);
    }

    public static PeopleScreenBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean bl) {
        // bl true requires a non-null viewGroup, since the view is added with addView after
        // inflation.
        View view = layoutInflater.inflate(LayoutIds.layoutPeopleScreen, viewGroup, false);
        if (bl) {
            viewGroup.addView(view);
        }
        return PeopleScreenBinding.bind(view);
    }

    @Override
    public FrameLayout getRoot() {
        return this.rootView;
    }
}
