/*
 * Binds the LayoutIds.quadrant layout, whose root is a LinearLayoutCompat, and wraps four of its
 * children, found by id, in WeatherItemBinding instances. inflate builds the tree and calls bind.
 * bind finds each child, hands it at once to WeatherItemBinding.bind, and then moves to the next
 * id, so the four nested bindings are made in order from one to four. A missing child ends the
 * lookups and throws a NullPointerException naming that child's id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ResourceIds;

/**
 * Binding for a LinearLayoutCompat root with four children. Each child is exposed as its own
 * WeatherItemBinding rather than as a bare view.
 */
public final class QuadrantBinding implements ViewBinding {
    private final LinearLayoutCompat rootView;
    public final WeatherItemBinding itemOne;
    public final WeatherItemBinding itemTwo;
    public final WeatherItemBinding itemThree;
    public final WeatherItemBinding itemFour;

    private QuadrantBinding(LinearLayoutCompat rootView,
            WeatherItemBinding itemOne, WeatherItemBinding itemTwo,
            WeatherItemBinding itemThree, WeatherItemBinding itemFour) {
        this.rootView = rootView;
        this.itemOne = itemOne;
        this.itemTwo = itemTwo;
        this.itemThree = itemThree;
        this.itemFour = itemFour;
    }

    public static QuadrantBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflated unattached, with the parent used for layout params; attaching then needs a
        // non-null parent.
        View root = inflater.inflate(LayoutIds.quadrant, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static QuadrantBinding bind(View rootView) {
        int id;
        // id always holds the id just looked up, so a break reports the child that was absent; for
        // example, if itemThree is missing, itemOne and itemTwo are already bound and itemFour is
        // never searched.
        missingId: {
            id = ResourceIds.itemOne;
            View itemOneView = ViewBindings.findChildViewById(rootView, id);
            if (itemOneView == null) {
                break missingId;
            }
            // Each child is bound right after it is found and before the next lookup, so whatever
            // WeatherItemBinding.bind does with its own children happens in item order.
            WeatherItemBinding itemOne = WeatherItemBinding.bind(itemOneView);

            id = ResourceIds.itemTwo;
            View itemTwoView = ViewBindings.findChildViewById(rootView, id);
            if (itemTwoView == null) {
                break missingId;
            }
            WeatherItemBinding itemTwo = WeatherItemBinding.bind(itemTwoView);

            id = ResourceIds.itemThree;
            View itemThreeView = ViewBindings.findChildViewById(rootView, id);
            if (itemThreeView == null) {
                break missingId;
            }
            WeatherItemBinding itemThree = WeatherItemBinding.bind(itemThreeView);

            id = ResourceIds.itemFour;
            View itemFourView = ViewBindings.findChildViewById(rootView, id);
            if (itemFourView == null) {
                break missingId;
            }
            WeatherItemBinding itemFour = WeatherItemBinding.bind(itemFourView);

            // The root must be a LinearLayoutCompat, matching getRoot's return type, or this cast
            // throws.
            return new QuadrantBinding((LinearLayoutCompat) rootView, itemOne, itemTwo,
                    itemThree, itemFour);
        }
        // Reached only by a break above; anything thrown inside WeatherItemBinding.bind leaves
        // bind directly and skips this message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public LinearLayoutCompat getRoot() {
        return rootView;
    }
}
