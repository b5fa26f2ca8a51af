/*
 * Binds a small LinearLayout item made of a ProgressBar and a message text view, found by
 * ResourceIds.progressBar and ResourceIds.progressMessage. bind checks the bar first and throws
 * NullPointerException naming whichever of the two is absent. inflate creates the layout from
 * LayoutIds.progressItem and binds it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ResourceIds;

public final class ProgressItemBinding implements ViewBinding {
    private final LinearLayout rootLayout;
    public final ProgressBar progressBar;
    public final AppCompatTextView messageText;

    private ProgressItemBinding(LinearLayout rootLayout, ProgressBar progressBar, AppCompatTextView messageText) {
        this.rootLayout = rootLayout;
        this.progressBar = progressBar;
        this.messageText = messageText;
    }

    public static ProgressItemBinding bind(View view) {
        ProgressBar progressBar;

        int progressBarId = ResourceIds.progressBar;
        progressBar = (ProgressBar) ViewBindings.findChildViewById(view, progressBarId);
        if (progressBar != null) {
            int messageId = ResourceIds.progressMessage;
            AppCompatTextView messageText = (AppCompatTextView) ViewBindings.findChildViewById(view, messageId);
            if (messageText != null) {
                // Both lookups succeeded. The root must be the LinearLayout itself, or the cast
                // throws ClassCastException.
                return new ProgressItemBinding((LinearLayout) view, progressBar, messageText);
            } else {
                // Each failure branch throws with its own id directly instead of carrying a
                // missingId variable, so when both views are absent only the progress bar is
                // reported.
                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(messageId)));
            }
        } else {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(progressBarId)));
        }
    }

    public static ProgressItemBinding inflate(LayoutInflater inflater) {
        // Convenience form for callers without a parent. The new root is neither attached nor
        // given LayoutParams from a parent.
        return inflate(inflater, null, false);
    }

    public static ProgressItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(LayoutIds.progressItem, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @Override
    public LinearLayout getRoot() {
        return rootLayout;
    }
}
