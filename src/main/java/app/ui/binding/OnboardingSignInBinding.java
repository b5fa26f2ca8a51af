/*
 * Binds the onboarding sign-in layout: inflate creates it from LayoutIds.onboardingSignInLayout
 * and passes the root to bind. bind resolves eight required children, among them a scroll
 * container, a footer layout, a continue button and the custom FeaturesItemsView and SignInView.
 * It checks them one by one and either builds an instance holding all of them or throws naming the
 * first id not found. The fields are final, set only through the private constructor, and getRoot
 * returns the root that the caller places on screen.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ResourceIds;
import com.evlarix.fishingcalendarlt.ui.onboarding.FeaturesItemsView;
import com.evlarix.fishingcalendarlt.ui.settings.SignInView;

public final class OnboardingSignInBinding implements ViewBinding {
    private final ConstraintLayout rootLayout;

    public final AppCompatImageView backIcon;

    public final AppCompatButton continueButton;

    public final AppCompatImageView headerIcon;

    public final FeaturesItemsView featuresView;

    /**
     * A nested ConstraintLayout found by id like any other child; it is a separate view from the
     * root held in rootLayout and is equally required.
     */
    public final ConstraintLayout footerLayout;

    public final AppCompatTextView subtitleText;

    public final ScrollView contentScroll;

    public final SignInView signInView;

    private OnboardingSignInBinding(ConstraintLayout rootLayout, AppCompatImageView backIcon,
            AppCompatButton continueButton, AppCompatImageView headerIcon, FeaturesItemsView featuresView,
            ConstraintLayout footerLayout, AppCompatTextView subtitleText, ScrollView contentScroll,
            SignInView signInView) {
        this.rootLayout = rootLayout;
        this.backIcon = backIcon;
        this.continueButton = continueButton;
        this.headerIcon = headerIcon;
        this.featuresView = featuresView;
        this.footerLayout = footerLayout;
        this.subtitleText = subtitleText;
        this.contentScroll = contentScroll;
        this.signInView = signInView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * Passes a null parent and no attachment, so the inflater has no parent to build layout
     * parameters from and the caller must add the returned root to a container itself.
     */
    public static OnboardingSignInBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static OnboardingSignInBinding inflate(LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent) {
        // attachToParent is never handed to the inflater; the root is added by addView only after
        // inflation, so parent must be non-null whenever the flag is true.
        View root = inflater.inflate(LayoutIds.onboardingSignInLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static OnboardingSignInBinding bind(View rootView) {
        int id;
        // Each lookup first stores its id, then breaks out of this labelled block on null, so the
        // code after the block turns the id of the first missing view into its resource name. With
        // backIcon present but continueButton absent, id holds ResourceIds.continueButton at the
        // break and the message names that view; later lookups are not attempted.
        missingId: {
            id = ResourceIds.backIcon;
            AppCompatImageView backIcon = ViewBindings.findChildViewById(rootView, id);
            if (backIcon == null) {
                break missingId;
            }
            id = ResourceIds.continueButton;
            AppCompatButton continueButton = ViewBindings.findChildViewById(rootView, id);
            if (continueButton == null) {
                break missingId;
            }
            id = ResourceIds.headerIcon;
            AppCompatImageView headerIcon = ViewBindings.findChildViewById(rootView, id);
            if (headerIcon == null) {
                break missingId;
            }
            id = ResourceIds.featuresView;
            // findChildViewById returns a generic type, so the cast to FeaturesItemsView happens
            // at this assignment; a view of another class under this id fails with a
            // ClassCastException rather than the missing-view exception.
            FeaturesItemsView featuresView = ViewBindings.findChildViewById(rootView, id);
            if (featuresView == null) {
                break missingId;
            }
            id = ResourceIds.footerLayout;
            ConstraintLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
            if (footerLayout == null) {
                break missingId;
            }
            id = ResourceIds.subtitleText;
            AppCompatTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }
            id = ResourceIds.contentScroll;
            ScrollView contentScroll = ViewBindings.findChildViewById(rootView, id);
            if (contentScroll == null) {
                break missingId;
            }
            id = ResourceIds.signInView;
            SignInView signInView = ViewBindings.findChildViewById(rootView, id);
            if (signInView == null) {
                break missingId;
            }
            // Reached only when all eight lookups returned non-null; the cast of rootView to
            // ConstraintLayout happens here, after the children are found.
            return new OnboardingSignInBinding((ConstraintLayout) rootView, backIcon,
                    continueButton, headerIcon, featuresView, footerLayout,
                    subtitleText, contentScroll, signInView);
        }
        // id still holds the failed lookup's id; getResourceName gives its full package:type/entry
        // name, and the NullPointerException reaches the caller of bind or inflate.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
