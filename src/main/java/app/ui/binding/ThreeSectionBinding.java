/*
 * Binds a LinearLayout made of three repeated sections, each wrapped in an IconTextRowBinding so
 * its icon and label are reachable directly. inflate builds the layout from
 * LayoutIds.layoutThreeSection. The one-argument form is a shortcut for a detached view with no
 * parent.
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

public final class ThreeSectionBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final IconTextRowBinding firstSection;

    public final IconTextRowBinding secondSection;

    public final IconTextRowBinding thirdSection;

    private ThreeSectionBinding(LinearLayout rootView, IconTextRowBinding firstSection,
            IconTextRowBinding secondSection, IconTextRowBinding thirdSection) {
        this.rootView = rootView;
        this.firstSection = firstSection;
        this.secondSection = secondSection;
        this.thirdSection = thirdSection;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Each section is bound right after it is found. So if the first section lacks its label,
     * IconTextRowBinding.bind throws naming ResourceIds.labelText, and the second and third
     * sections are never looked up.
     */
    public static ThreeSectionBinding bind(View view) {
        int id = ResourceIds.firstSection;
        View firstSection = ViewBindings.findChildViewById(view, id);
        if (firstSection != null) {
            IconTextRowBinding binding1 = IconTextRowBinding.bind(firstSection);
            id = ResourceIds.secondSection;
            View secondSection = ViewBindings.findChildViewById(view, id);
            if (secondSection != null) {
                IconTextRowBinding binding2 = IconTextRowBinding.bind(secondSection);
                id = ResourceIds.thirdSection;
                View thirdSection = ViewBindings.findChildViewById(view, id);
                if (thirdSection != null) {
                    IconTextRowBinding binding3 = IconTextRowBinding.bind(thirdSection);
                    return new ThreeSectionBinding((LinearLayout) view, binding1, binding2, binding3);
                }
            }
        }
        throw new NullPointerException(
                "Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * Passes a null parent with attachToParent false. The root therefore gets no parent-derived
     * layout parameters and is not added anywhere, so the caller must place it.
     */
    public static ThreeSectionBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ThreeSectionBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.layoutThreeSection, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

}
