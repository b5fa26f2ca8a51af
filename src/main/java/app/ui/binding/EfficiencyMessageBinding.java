/*
 * Binds the LayoutIds.efficiencyMessage layout, a ConstraintLayout root with an
 * EfficiencyBestMessageOverlayView and a RecyclerView. inflate creates the tree and calls bind,
 * which checks the two children in order and throws a NullPointerException naming the first
 * missing id. Each check throws on the spot, with the same message the labeled-block bindings use.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ResourceIds;
import com.evlarix.fishingcalendarlt.ui.calendar.EfficiencyBestMessageOverlayView;

public final class EfficiencyMessageBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final EfficiencyBestMessageOverlayView messageOverlay;
    public final RecyclerView messageList;

    private EfficiencyMessageBinding(ConstraintLayout rootView,
            EfficiencyBestMessageOverlayView messageOverlay,
            RecyclerView messageList) {
        this.rootView = rootView;
        this.messageOverlay = messageOverlay;
        this.messageList = messageList;
    }

    public static EfficiencyMessageBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflated unattached, with the parent used only for layout params; attachToParent true
        // requires a non-null parent.
        View root = inflater.inflate(LayoutIds.efficiencyMessage, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static EfficiencyMessageBinding bind(View rootView) {
        // The overlay is checked first, so when both children are missing the message names the
        // overlay's id.
        int id = ResourceIds.messageOverlay;
        EfficiencyBestMessageOverlayView messageOverlay = (EfficiencyBestMessageOverlayView) ViewBindings.findChildViewById(rootView, id);
        if (messageOverlay == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // id is reused for the second lookup, since the first id is no longer needed once the
        // overlay has been found.
        id = ResourceIds.messageList;
        RecyclerView messageList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
        if (messageList == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // Throws ClassCastException if rootView is not a ConstraintLayout.
        return new EfficiencyMessageBinding((ConstraintLayout) rootView, messageOverlay, messageList);
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
