/*
 * Binds the views of one onboarding plan row to typed fields by looking each required child up by
 * id under the given root. bind checks the children in a fixed order and throws on the first one
 * missing, naming its resource. The root itself must be a LinearLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds;

/**
 * One plan item of the onboarding layout (both firstItem and secondItem include
 * R.layout.onboarding_item). There is no inflate here: OnboardingBinding binds each included view.
 */
public final class OnboardingItemBinding implements ViewBinding {
    private final LinearLayout rootLayout;
    public final AppCompatImageView planIcon;
    public final AppCompatTextView titleText;
    public final AppCompatTextView priceText;
    public final AppCompatTextView subPriceText;
    public final AppCompatImageView checkMark;

    private OnboardingItemBinding(LinearLayout rootLayout, AppCompatImageView planIcon,
            AppCompatTextView titleText, AppCompatTextView priceText,
            AppCompatTextView subPriceText, AppCompatImageView checkMark) {
        this.rootLayout = rootLayout;
        this.planIcon = planIcon;
        this.titleText = titleText;
        this.priceText = priceText;
        this.subPriceText = subPriceText;
        this.checkMark = checkMark;
    }

    @Override
    public LinearLayout getRoot() {
        return rootLayout;
    }

    public static OnboardingItemBinding bind(View view) {
        int id;
        // In this labelled block, each lookup stores its id first, so a break leaves id holding
        // the missing view's id for the message below. Only reaching the end of the block returns
        // a binding.
        missingId: {
            id = ResourceIds.planIcon;
            // findChildViewById searches below view and returns null when no child has the id.
            AppCompatImageView planIcon = ViewBindings.findChildViewById(view, id);
            if (planIcon == null) {
                break missingId;
            }
            id = ResourceIds.titleText;
            AppCompatTextView titleText = ViewBindings.findChildViewById(view, id);
            if (titleText == null) {
                break missingId;
            }
            id = ResourceIds.priceText;
            AppCompatTextView priceText = ViewBindings.findChildViewById(view, id);
            if (priceText == null) {
                break missingId;
            }
            id = ResourceIds.subPriceText;
            AppCompatTextView subPriceText = ViewBindings.findChildViewById(view, id);
            if (subPriceText == null) {
                break missingId;
            }
            id = ResourceIds.checkMark;
            AppCompatImageView checkMark = ViewBindings.findChildViewById(view, id);
            if (checkMark == null) {
                break missingId;
            }
            // A root that is not a LinearLayout fails this cast with ClassCastException rather
            // than the missing-view message.
            return new OnboardingItemBinding((LinearLayout) view, planIcon, titleText, priceText, subPriceText, checkMark);
        }
        // getResourceName gives the full package:type/name form of the id; it throws
        // Resources.NotFoundException for an id it does not know.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
