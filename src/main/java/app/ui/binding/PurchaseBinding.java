/*
 * Binds the purchase layout, whose two children are a PurchaseScreen1View and a
 * PurchaseScreen2View, to typed fields. Both inflate overloads lead to bind. bind finds
 * screen1_view, then screen2_view, and throws with the name of the first one missing. The binding
 * also keeps the root ConstraintLayout for getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evlarix.fishingcalendarlt.R;

import com.evlarix.fishingcalendarlt.ui.purchases.PurchaseScreen1View;
import com.evlarix.fishingcalendarlt.ui.purchases.PurchaseScreen2View;

public final class PurchaseBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final PurchaseScreen1View screen1View;

    public final PurchaseScreen2View screen2View;

    /**
     * Private; bind is the only caller, and it passes non-null children.
     */
    private PurchaseBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull PurchaseScreen1View screen1View,
            @NonNull PurchaseScreen2View screen2View
    ) {
        this.rootView = rootView;
        this.screen1View = screen1View;
        this.screen2View = screen2View;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static PurchaseBinding bind(@NonNull View view) {
        // id is updated before each lookup, so a missing screen2_view, found after screen1_view
        // succeeded, is reported by name.
        int id = R.id.screen1_view;
        PurchaseScreen1View screen1View = (PurchaseScreen1View) ViewBindings.findChildViewById(view, id);
        if (screen1View != null) {
            id = R.id.screen2_view;
            PurchaseScreen2View screen2View = (PurchaseScreen2View) ViewBindings.findChildViewById(view, id);
            if (screen2View != null) {
                // The root is cast only here, after both children were found; any other root class
                // throws ClassCastException.
                return new PurchaseBinding(
                        (ConstraintLayout) view,
                        screen1View,
                        screen2View
                );
            }
        }
        // Reached only on a null lookup; the message carries the resource name of the missing id.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static PurchaseBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PurchaseBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Unattached inflation returns the layout's own root for bind; attaching to parent is a
        // separate, optional step.
        View root = inflater.inflate(R.layout.purchase, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
