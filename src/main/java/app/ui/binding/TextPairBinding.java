/*
 * Wraps an existing view whose ConstraintLayout root holds two AppCompatTextView children,
 * left_text and right_text, which bind finds in that order. The private constructor makes bind the
 * only way to get an instance.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds;

public final class TextPairBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatTextView leftText;

    @NonNull
    public final AppCompatTextView rightText;

    private TextPairBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView leftText,
            @NonNull AppCompatTextView rightText) {
        this.rootView = rootView;
        this.leftText = leftText;
        this.rightText = rightText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TextPairBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = ResourceIds.left_text;
            // left_text is checked first, so if both ids are absent the exception names only
            // left_text.
            AppCompatTextView leftText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (leftText == null) {
                break missingId;
            }
            id = ResourceIds.right_text;
            AppCompatTextView rightText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (rightText == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout only after both texts are found, so another
            // root type fails here with ClassCastException.
            return new TextPairBinding((ConstraintLayout) rootView, leftText, rightText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
