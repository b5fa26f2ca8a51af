/*
 * Binds the LayoutIds.editProfile layout: a ConstraintLayout root with two floating action
 * buttons, an EditProfileView, a RecyclerView, a CardView and a SwipeRefreshLayout. inflate builds
 * the tree and defers to bind. bind finds the six children in a fixed order and either constructs
 * the binding or throws a NullPointerException naming the first missing id. The resulting fields
 * are final and are set only by the private constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ResourceIds;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.evlarix.fishingcalendarlt.ui.settings.EditProfileView;

public final class EditProfileBinding2 implements ViewBinding {
    private final ConstraintLayout rootView;
    public final EditProfileView editProfileView;
    public final SwipeRefreshLayout refreshLayout;
    public final RecyclerView settingsList;
    public final CardView cardContainer;
    public final FloatingActionButton saveButton;
    public final FloatingActionButton addButton;

    /**
     * Parameters follow bind's lookup order rather than field declaration order, and the call in
     * bind must match them argument for argument; addButton and saveButton share the
     * FloatingActionButton type, so swapping them would still compile.
     */
    private EditProfileBinding2(ConstraintLayout rootView,
            FloatingActionButton addButton, FloatingActionButton saveButton,
            EditProfileView editProfileView, RecyclerView settingsList,
            CardView cardContainer, SwipeRefreshLayout refreshLayout) {
        this.rootView = rootView;
        this.addButton = addButton;
        this.saveButton = saveButton;
        this.editProfileView = editProfileView;
        this.settingsList = settingsList;
        this.cardContainer = cardContainer;
        this.refreshLayout = refreshLayout;
    }

    public static EditProfileBinding2 inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The parent is passed only for layout params; attaching is done separately and needs a
        // non-null parent when attachToParent is true.
        View root = inflater.inflate(LayoutIds.editProfile, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static EditProfileBinding2 bind(View rootView) {
        int id;
        // id is reassigned before every lookup, so after a break it names the failing child; for
        // example, if addButton and saveButton exist but editProfileView does not, the message
        // names editProfileView and settingsList is never searched.
        missingId: {
            id = ResourceIds.addButton;
            FloatingActionButton addButton = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
            if (addButton == null) {
                break missingId;
            }

            id = ResourceIds.saveButton;
            FloatingActionButton saveButton = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
            if (saveButton == null) {
                break missingId;
            }

            id = ResourceIds.editProfileView;
            EditProfileView editProfileView = (EditProfileView) ViewBindings.findChildViewById(rootView, id);
            if (editProfileView == null) {
                break missingId;
            }

            id = ResourceIds.settingsList;
            RecyclerView settingsList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (settingsList == null) {
                break missingId;
            }

            id = ResourceIds.cardContainer;
            CardView cardContainer = (CardView) ViewBindings.findChildViewById(rootView, id);
            if (cardContainer == null) {
                break missingId;
            }

            id = ResourceIds.refreshLayout;
            SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            // Casting the root throws ClassCastException when the layout's root is not a
            // ConstraintLayout.
            return new EditProfileBinding2((ConstraintLayout) rootView, addButton,
                    saveButton, editProfileView, settingsList, cardContainer, refreshLayout);
        }
        // Only reached through break missingId; the resource name replaces the raw int in the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
