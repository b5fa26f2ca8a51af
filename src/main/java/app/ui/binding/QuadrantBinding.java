package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import app.res.LayoutIds;
import app.res.ResourceIds;
import w1.a_2;

/**
 * Binding for a LinearLayoutCompat root with four children. Each child is exposed as its own
 * GuidelineLayoutBinding rather than as a bare view.
 */
public final class QuadrantBinding implements ViewBinding {
    private final LinearLayoutCompat rootView;
    public final GuidelineLayoutBinding itemOne;
    public final GuidelineLayoutBinding itemTwo;
    public final GuidelineLayoutBinding itemThree;
    public final GuidelineLayoutBinding itemFour;

    private QuadrantBinding(LinearLayoutCompat rootView,
            GuidelineLayoutBinding itemOne, GuidelineLayoutBinding itemTwo,
            GuidelineLayoutBinding itemThree, GuidelineLayoutBinding itemFour) {
        this.rootView = rootView;
        this.itemOne = itemOne;
        this.itemTwo = itemTwo;
        this.itemThree = itemThree;
        this.itemFour = itemFour;
    }

    /**
     * The parent supplies layout params only, and attaching is explicit. parent must be non-null
     * when attachToParent is true.
     */
    public static QuadrantBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.quadrant, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each child is bound as soon as it is found, so its own bind runs before the next id is
     * checked. A missing later id is therefore reported only after the earlier children were
     * already bound.
     */
    public static QuadrantBinding bind(View rootView) {
        int id;
        missingId: {
            id = ResourceIds.itemOne;
            View itemOneView = a_2.a(rootView, id);
            if (itemOneView == null) {
                break missingId;
            }
            GuidelineLayoutBinding itemOne = GuidelineLayoutBinding.bind(itemOneView);

            id = ResourceIds.itemTwo;
            View itemTwoView = a_2.a(rootView, id);
            if (itemTwoView == null) {
                break missingId;
            }
            GuidelineLayoutBinding itemTwo = GuidelineLayoutBinding.bind(itemTwoView);

            id = ResourceIds.itemThree;
            View itemThreeView = a_2.a(rootView, id);
            if (itemThreeView == null) {
                break missingId;
            }
            GuidelineLayoutBinding itemThree = GuidelineLayoutBinding.bind(itemThreeView);

            id = ResourceIds.itemFour;
            View itemFourView = a_2.a(rootView, id);
            if (itemFourView == null) {
                break missingId;
            }
            GuidelineLayoutBinding itemFour = GuidelineLayoutBinding.bind(itemFourView);

            return new QuadrantBinding((LinearLayoutCompat) rootView, itemOne, itemTwo,
                    itemThree, itemFour);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public LinearLayoutCompat getRoot() {
        return rootView;
    }
}
