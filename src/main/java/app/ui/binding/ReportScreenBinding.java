/*
 * Binds a ConstraintLayout root that must contain one ReportScreenView child, exposing it as
 * reportScreen. Both inflate overloads build LayoutIds.reportScreenLayout and delegate to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ResourceIds;
import com.evlarix.fishingcalendarlt.ui.report.ReportScreenView;

public final class ReportScreenBinding implements ViewBinding {
    public final ReportScreenView reportScreen;
    private final ConstraintLayout rootView;

    private ReportScreenBinding(ConstraintLayout rootView, ReportScreenView reportScreen) {
        this.rootView = rootView;
        this.reportScreen = reportScreen;
    }

    /**
     * Without a parent the inflater has no layout params to apply, and attachToRoot false keeps
     * addView from being called on null.
     */
    public static ReportScreenBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ReportScreenBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        View root = inflater.inflate(LayoutIds.reportScreenLayout, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ReportScreenBinding bind(View root) {
        // With only one lookup, a failure always reports ResourceIds.reportScreen.
        int viewId = ResourceIds.reportScreen;
        ReportScreenView reportScreen = (ReportScreenView) ViewBindings.findChildViewById(root, viewId);
        if (reportScreen != null) {
            // The root is cast only after the child is found; a root of another type throws
            // ClassCastException.
            return new ReportScreenBinding((ConstraintLayout) root, reportScreen);
        }
        throw new NullPointerException(
            "Missing required view with ID: ".concat(root.getResources().getResourceName(viewId))
        );
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
