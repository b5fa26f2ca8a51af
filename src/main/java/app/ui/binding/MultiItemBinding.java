/*
 * Binds a LinearLayout that holds five repeated rows. Each row is found by its own id and then
 * bound as an ImageTextItemBinding, so the result exposes each row's icon and label through a
 * nested binding. Lookups run from the first row to the fifth, and the first missing row id is
 * reported in a NullPointerException. inflate creates the layout from LayoutIds.multiItem and
 * passes the root to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ResourceIds;

public final class MultiItemBinding implements ViewBinding {
    private final LinearLayout rootLayout;
    public final ImageTextItemBinding firstItem;
    public final ImageTextItemBinding secondItem;
    public final ImageTextItemBinding thirdItem;
    public final ImageTextItemBinding fourthItem;
    public final ImageTextItemBinding fifthItem;

    private MultiItemBinding(LinearLayout rootLayout, ImageTextItemBinding firstItem, ImageTextItemBinding secondItem, ImageTextItemBinding thirdItem, ImageTextItemBinding fourthItem, ImageTextItemBinding fifthItem) {
        this.rootLayout = rootLayout;
        this.firstItem = firstItem;
        this.secondItem = secondItem;
        this.thirdItem = thirdItem;
        this.fourthItem = fourthItem;
        this.fifthItem = fifthItem;
    }

    public static MultiItemBinding bind(View view) {
        View firstView;
        View secondView;
        View thirdView;
        View fourthView;

        // id of the first child view that could not be found
        int missingId = ResourceIds.multiItemFirst;
        firstView = ViewBindings.findChildViewById(view, missingId);
        if (firstView != null) {
            // Binding a row can throw on its own before the next row is checked. That message
            // names itemIcon or itemLabel, ids every row shares, so it does not say which of the
            // five rows failed.
            ImageTextItemBinding firstItem = ImageTextItemBinding.bind(firstView);

            int secondId = ResourceIds.multiItemSecond;
            secondView = ViewBindings.findChildViewById(view, secondId);
            if (secondView != null) {
                ImageTextItemBinding secondItem = ImageTextItemBinding.bind(secondView);

                int thirdId = ResourceIds.multiItemThird;
                thirdView = ViewBindings.findChildViewById(view, thirdId);
                if (thirdView != null) {
                    ImageTextItemBinding thirdItem = ImageTextItemBinding.bind(thirdView);

                    int fourthId = ResourceIds.multiItemFourth;
                    fourthView = ViewBindings.findChildViewById(view, fourthId);
                    if (fourthView != null) {
                        ImageTextItemBinding fourthItem = ImageTextItemBinding.bind(fourthView);

                        int fifthId = ResourceIds.multiItemFifth;
                        View fifthView = ViewBindings.findChildViewById(view, fifthId);
                        if (fifthView != null) {
                            ImageTextItemBinding fifthItem = ImageTextItemBinding.bind(fifthView);

                            return new MultiItemBinding((LinearLayout) view, firstItem, secondItem, thirdItem, fourthItem, fifthItem);
                        }

                        // Reached only when the fifth row is absent. The else branches below set
                        // missingId for the fourth, third and second rows, and a missing first row
                        // leaves the initial id in place. For example, if rows one and two are
                        // present and row three is absent, missingId becomes thirdId and the
                        // message names multiItemThird.
                        missingId = fifthId;
                    } else {
                        missingId = fourthId;
                    }
                } else {
                    missingId = thirdId;
                }
            } else {
                missingId = secondId;
            }
        }

        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    public static MultiItemBinding inflate(LayoutInflater inflater) {
        // Passes a null parent and no attaching, so the root gets no LayoutParams from a parent
        // until it is added somewhere.
        return inflate(inflater, null, false);
    }

    public static MultiItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attaching off returns the LinearLayout root itself, which bind casts. A
        // non-null parent still supplies its LayoutParams.
        View inflaterView = inflater.inflate(LayoutIds.multiItem, parent, false);
        if (attachToParent) {
            parent.addView(inflaterView);
        }
        return bind(inflaterView);
    }

    @Override
    public LinearLayout getRoot() {
        return rootLayout;
    }
}
