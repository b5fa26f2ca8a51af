/*
 * Binds a FrameLayout root to its single required AboutScreenView child. Callers either inflate
 * the layout here or hand an already inflated root to bind, and both paths end in the same lookup.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ResourceIds;

import com.evlarix.fishingcalendarlt.ui.settings.AboutScreenView;

public final class AboutScreenBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final AboutScreenView aboutScreen;
    private AboutScreenBinding(FrameLayout rootView, AboutScreenView aboutScreen) {
        this.rootView = rootView;
        this.aboutScreen = aboutScreen;
    }
    public static AboutScreenBinding bind(View view) {
               int resIdAboutScreen = ResourceIds.resIdLowB;
        // The search covers only the descendants of the root. If the view is missing, bind throws
        // a NullPointerException that carries the id's resource name.
        AboutScreenView aboutScreen = ViewBindings.findChildViewById(view, resIdAboutScreen);
        if (aboutScreen != null) {        return new AboutScreenBinding((FrameLayout) view, aboutScreen);
        }        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(resIdAboutScreen)));
        }    public static AboutScreenBinding inflate(LayoutInflater inflater) { return inflate(inflater, null, false); }
    /**
     * Inflates detached so the parent only supplies layout params, adds the view itself when
     * attach is true, then binds; the one-argument overload passes a null parent and false.
     */
    public static AboutScreenBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) { View v = inflater.inflate(LayoutIds.resLayoutLowB, parent, false); if (attach) parent.addView(v); return bind(v); }
    @Override public FrameLayout getRoot() { return rootView; }
}
