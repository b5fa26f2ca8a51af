/*
 * Binds the seven child views of the info-row layout, whose root is a LinearLayout, into public
 * final fields. Both inflate overloads inflate LayoutIds.infoRow and delegate to bind. bind looks
 * up each child by id, throws naming the first absent one, and otherwise builds the binding
 * through the private constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ResourceIds;

public final class InfoRowBinding implements ViewBinding {

    private final LinearLayout root;

    /**
     * Fields are declared in a different order from the constructor parameters and the bind
     * lookups. The three text views share one type, as do leftRow and rightRow and the two icons,
     * so a positional swap among them still compiles.
     */
    public final AppCompatImageView iconFirst;

    public final AppCompatImageView iconSecond;

    public final AppCompatTextView titleText;

    public final LinearLayout leftRow;

    public final AppCompatTextView leftText;

    public final LinearLayout rightRow;

    public final AppCompatTextView rightText;

    private InfoRowBinding(@NonNull LinearLayout rootView, @NonNull AppCompatTextView titleText,
            @NonNull LinearLayout leftRow, @NonNull AppCompatTextView leftText,
            @NonNull AppCompatImageView iconFirst, @NonNull AppCompatImageView iconSecond,
            @NonNull LinearLayout rightRow, @NonNull AppCompatTextView rightText) {
        this.root = rootView;
        this.titleText = titleText;
        this.leftRow = leftRow;
        this.leftText = leftText;
        this.iconFirst = iconFirst;
        this.iconSecond = iconSecond;
        this.rightRow = rightRow;
        this.rightText = rightText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Passes a null parent, so the root receives no layout parameters from a container and is
     * never attached. The caller must add getRoot() to a container itself.
     */
    @NonNull
    public static InfoRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static InfoRowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach stays false even when attachToParent is true, so the inflater returns the row
        // itself. addView below does the attaching and requires a non-null parent.
        View root = inflater.inflate(LayoutIds.infoRow, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static InfoRowBinding bind(@NonNull View rootView) {
        // Looks up each required child in turn; the first one missing leaves its id in "id".
        int id;
        missingId: {
            // titleText is found under ResourceIds.infoTitle, not under an id named after the
            // field, so a missing-view message for it names infoTitle.
            id = ResourceIds.infoTitle;
            AppCompatTextView titleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ResourceIds.leftRow;
            LinearLayout leftRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (leftRow == null) {
                break missingId;
            }

            id = ResourceIds.leftText;
            AppCompatTextView leftText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (leftText == null) {
                break missingId;
            }

            id = ResourceIds.iconFirst;
            AppCompatImageView iconFirst = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (iconFirst == null) {
                break missingId;
            }

            id = ResourceIds.iconSecond;
            AppCompatImageView iconSecond = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (iconSecond == null) {
                break missingId;
            }

            id = ResourceIds.rightRow;
            LinearLayout rightRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (rightRow == null) {
                break missingId;
            }

            id = ResourceIds.rightText;
            AppCompatTextView rightText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (rightText == null) {
                break missingId;
            }

            // The root is cast to LinearLayout only after all seven children are found. A root of
            // another class throws ClassCastException here instead of the missing-view error.
            return new InfoRowBinding((LinearLayout) rootView, titleText, leftRow, leftText,
                    iconFirst, iconSecond, rightRow, rightText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
