/*
 * Binds a layout whose root is a ConstraintLayout by looking up 32 required child views by id and
 * exposing each one through a public final field. bind walks the ids in a fixed order, with one
 * nested null check per view, and calls the private constructor with the cast root and all
 * children only when every lookup succeeds. The first id that finds nothing ends the walk with a
 * NullPointerException naming that id's resource, so later ids are never looked up. inflate
 * inflates the layout detached, adds it to the parent only when attach is true, and then runs the
 * same bind path.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ResourceIds;

import com.evlarix.fishingcalendarlt.ui.common.BackImeEventEditText;
import com.evlarix.fishingcalendarlt.ui.onboarding.FeaturesItemsView;
import com.evlarix.fishingcalendarlt.ui.settings.ProfileView;

/**
 * Holds view references only and keeps no other state; each instance is tied to the one root view
 * it was built from.
 */
public final class EditProfileBinding implements ViewBinding {
    /**
     * Kept private and typed as ConstraintLayout because bind casts the root to that type; callers
     * reach it through getRoot.
     */
    private final ConstraintLayout rootView;
    public final LinearLayout linearLayout;
    public final AppCompatImageView imageView; public final ConstraintLayout constraintLayout;
    /**
     * All 32 view fields are final and set once by the constructor, and none can be null after
     * bind returns, because bind throws before constructing if any lookup fails. Their types must
     * match the views in the layout: the generic lookup's result is cast on assignment, so a view
     * of another class under one of these ids raises ClassCastException.
     */
    public final AppCompatImageView imageViewSecond; public final AppCompatButton button; public final AppCompatButton buttonSecond; public final ConstraintLayout constraintLayoutSecond; public final AppCompatImageView imageViewThird; public final AppCompatTextView textView; public final ConstraintLayout constraintLayoutThird; public final AppCompatImageView imageViewFourth; public final AppCompatTextView textViewSecond; public final AppCompatTextView textViewThird; public final ConstraintLayout constraintLayoutFourth; public final BackImeEventEditText editTextFirst; public final BackImeEventEditText editTextSecond; public final BackImeEventEditText editTextThird; public final BackImeEventEditText editTextFourth; public final BackImeEventEditText editTextFifth; public final AppCompatTextView textViewFourth; public final FeaturesItemsView featuresItemsView; public final AppCompatTextView textViewFifth; public final AppCompatTextView textViewSixth; public final AppCompatTextView textViewSeventh; public final LinearLayout linearLayoutSecond; public final AppCompatTextView textViewEighth; public final AppCompatTextView textViewNinth; public final ProfileView profileView; public final ScrollView scrollView; public final AppCompatTextView textViewTenth; public final AppCompatTextView textViewEleventh; public final LinearLayout linearLayoutThird;
    /**
     * Private so that instances come only from bind, which has already checked every argument for
     * null. Arguments follow the field declaration order, so adding a view means changing the
     * field list, this signature, the assignments and the final call in bind together.
     */
    private EditProfileBinding(ConstraintLayout rootView, LinearLayout linearLayout, AppCompatImageView imageView, ConstraintLayout constraintLayout, AppCompatImageView imageViewSecond, AppCompatButton button, AppCompatButton buttonSecond, ConstraintLayout constraintLayoutSecond, AppCompatImageView imageViewThird, AppCompatTextView textView, ConstraintLayout constraintLayoutThird, AppCompatImageView imageViewFourth, AppCompatTextView textViewSecond, AppCompatTextView textViewThird, ConstraintLayout constraintLayoutFourth, BackImeEventEditText editTextFirst, BackImeEventEditText editTextSecond, BackImeEventEditText editTextThird, BackImeEventEditText editTextFourth, BackImeEventEditText editTextFifth, AppCompatTextView textViewFourth, FeaturesItemsView featuresItemsView, AppCompatTextView textViewFifth, AppCompatTextView textViewSixth, AppCompatTextView textViewSeventh, LinearLayout linearLayoutSecond, AppCompatTextView textViewEighth, AppCompatTextView textViewNinth, ProfileView profileView, ScrollView scrollView, AppCompatTextView textViewTenth, AppCompatTextView textViewEleventh, LinearLayout linearLayoutThird) {
        // Assigns each argument to the field of the same name with no checks, since the caller has
        // already verified every view.
        this.rootView = rootView;
        this.linearLayout = linearLayout;
        this.imageView = imageView; this.constraintLayout = constraintLayout;
        this.imageViewSecond = imageViewSecond; this.button = button; this.buttonSecond = buttonSecond; this.constraintLayoutSecond = constraintLayoutSecond;
        this.imageViewThird = imageViewThird; this.textView = textView; this.constraintLayoutThird = constraintLayoutThird;
        this.imageViewFourth = imageViewFourth; this.textViewSecond = textViewSecond; this.textViewThird = textViewThird; this.constraintLayoutFourth = constraintLayoutFourth;
        this.editTextFirst = editTextFirst; this.editTextSecond = editTextSecond; this.editTextThird = editTextThird; this.editTextFourth = editTextFourth; this.editTextFifth = editTextFifth;
        this.textViewFourth = textViewFourth; this.featuresItemsView = featuresItemsView; this.textViewFifth = textViewFifth; this.textViewSixth = textViewSixth; this.textViewSeventh = textViewSeventh; this.linearLayoutSecond = linearLayoutSecond; this.textViewEighth = textViewEighth; this.textViewNinth = textViewNinth; this.profileView = profileView; this.scrollView = scrollView; this.textViewTenth = textViewTenth; this.textViewEleventh = textViewEleventh; this.linearLayoutThird = linearLayoutThird;
    }
    /**
     * Accepts any already inflated root and fails fast: either all 32 views are found and returned
     * in one binding, or an exception is thrown and no binding exists. The root must be a
     * ConstraintLayout, or the cast in the final return throws ClassCastException, but that only
     * happens after every child lookup has passed.
     */
    public static EditProfileBinding bind(View view) {
               // Each step stores the id in a local before the lookup because the matching throw
               // further down needs it again to build its message with getResourceName. The id
               // locals belong to the view variable declared right after them, not to the field
               // their names resemble; resIdMyBattery, for instance, feeds editTextFirst.
               int resIdLinearLayout = ResourceIds.resIdLowE;
        // ViewBindings.findChildViewById searches the root's children and everything beneath them,
        // never the root itself. It returns null when the root is not a ViewGroup, which makes
        // this first check fail and reports this id as missing.
        LinearLayout linearLayout = ViewBindings.findChildViewById(view, resIdLinearLayout);
        // Each non-null check opens a block whose closing brace is followed by the throw for that
        // same id, so the throws below appear in reverse lookup order. The last throw in the
        // method belongs to this first lookup.
        if (linearLayout != null) {          int resIdIvTopPic = ResourceIds.resIdLowF;
        AppCompatImageView imageView = ViewBindings.findChildViewById(view, resIdIvTopPic);
        if (imageView != null) {
        int resIdConstraintLayout = ResourceIds.resIdLowG;
        // The root itself is a ConstraintLayout, but the search never matches the root, so this id
        // and the other ConstraintLayout ids must belong to nested views.
        ConstraintLayout constraintLayout = ViewBindings.findChildViewById(view, resIdConstraintLayout);
        if (constraintLayout != null) {
        int resIdBtnSettings = ResourceIds.resIdLowR;
        AppCompatImageView imageViewSecond = ViewBindings.findChildViewById(view, resIdBtnSettings);
        if (imageViewSecond != null) {
        int resIdBtnEditProfile = ResourceIds.resIdD0;
        AppCompatButton button = ViewBindings.findChildViewById(view, resIdBtnEditProfile);
        if (button != null) {
        // If the layout had no view under resIdBtnSaveProfile, the walk would pass the first five
        // checks and stop here. The message would then be "Missing required view with ID: "
        // followed by that id's full resource name from getResourceName.
        int resIdBtnSaveProfile = ResourceIds.resIdG0;
        AppCompatButton buttonSecond = ViewBindings.findChildViewById(view, resIdBtnSaveProfile);
        if (buttonSecond != null) {
        int resIdConstraintLayoutFr = ResourceIds.resIdI0;
        ConstraintLayout constraintLayoutSecond = ViewBindings.findChildViewById(view, resIdConstraintLayoutFr);
        if (constraintLayoutSecond != null) {
        int resIdIvAvatarPh = ResourceIds.resIdJ0;
        AppCompatImageView imageViewThird = ViewBindings.findChildViewById(view, resIdIvAvatarPh);
        if (imageViewThird != null) {
        int resIdFavFr = ResourceIds.resIdK0;
        AppCompatTextView textView = ViewBindings.findChildViewById(view, resIdFavFr);
        if (textView != null) {
        int resIdFish = ResourceIds.resIdL0;
        ConstraintLayout constraintLayoutThird = ViewBindings.findChildViewById(view, resIdFish);
        if (constraintLayoutThird != null) {
        int resIdFishD = ResourceIds.resIdM0;
        AppCompatImageView imageViewFourth = ViewBindings.findChildViewById(view, resIdFishD);
        if (imageViewFourth != null) {
        int resIdFollowFrom = ResourceIds.resIdN0;
        AppCompatTextView textViewSecond = ViewBindings.findChildViewById(view, resIdFollowFrom);
        if (textViewSecond != null) {
        int resIdReports = ResourceIds.resIdR1;
        AppCompatTextView textViewThird = ViewBindings.findChildViewById(view, resIdReports);
        if (textViewThird != null) {
        int resIdName = ResourceIds.resIdV1;
        ConstraintLayout constraintLayoutFourth = ViewBindings.findChildViewById(view, resIdName);
        if (constraintLayoutFourth != null) {
        // The five BackImeEventEditText lookups run back to back from resIdMyBattery to
        // resIdTextViewFifth and fill editTextFirst through editTextFifth in that order.
        int resIdMyBattery = ResourceIds.resIdLowC3;
        BackImeEventEditText editTextFirst = ViewBindings.findChildViewById(view, resIdMyBattery);
        if (editTextFirst != null) {
        int resIdLinearLayoutSecond = ResourceIds.resIdLowD3;
        BackImeEventEditText editTextSecond = ViewBindings.findChildViewById(view, resIdLinearLayoutSecond);
        if (editTextSecond != null) {
        int resIdTextViewThird = ResourceIds.resIdLowE3;
        BackImeEventEditText editTextThird = ViewBindings.findChildViewById(view, resIdTextViewThird);
        if (editTextThird != null) {
        int resIdTextViewFourth = ResourceIds.resIdLowF3;
        BackImeEventEditText editTextFourth = ViewBindings.findChildViewById(view, resIdTextViewFourth);
        if (editTextFourth != null) {
        int resIdTextViewFifth = ResourceIds.resIdLowG3;
        BackImeEventEditText editTextFifth = ViewBindings.findChildViewById(view, resIdTextViewFifth);
        if (editTextFifth != null) {
        int resIdTextViewSixth = ResourceIds.resIdLowO3;
        AppCompatTextView textViewFourth = ViewBindings.findChildViewById(view, resIdTextViewSixth);
        if (textViewFourth != null) {
        int resIdFeatureItem = ResourceIds.resIdLowZ3;
        // FeaturesItemsView here and ProfileView further down are custom types; the lookup only
        // requires that the view under each id is an instance of them.
        FeaturesItemsView featuresItemsView = ViewBindings.findChildViewById(view, resIdFeatureItem);
        if (featuresItemsView != null) {
        int resIdTextView = ResourceIds.resIdH3;
        AppCompatTextView textViewFifth = ViewBindings.findChildViewById(view, resIdTextView);
        if (textViewFifth != null) {
        int resIdTextViewSeventh = ResourceIds.resIdM3;
        AppCompatTextView textViewSixth = ViewBindings.findChildViewById(view, resIdTextViewSeventh);
        if (textViewSixth != null) {
        int resIdTextViewPlaceholderSecond = ResourceIds.resIdL7;
        AppCompatTextView textViewSeventh = ViewBindings.findChildViewById(view, resIdTextViewPlaceholderSecond);
        if (textViewSeventh != null) {
        // The order of lookups only decides which missing id is reported first; it does not decide
        // where the views sit in the layout.
        int resIdLinearLayoutFifth = ResourceIds.resIdLowO9;
        LinearLayout linearLayoutSecond = ViewBindings.findChildViewById(view, resIdLinearLayoutFifth);
        if (linearLayoutSecond != null) {
        int resIdTextViewTwelfth = ResourceIds.resIdE9;
        AppCompatTextView textViewEighth = ViewBindings.findChildViewById(view, resIdTextViewTwelfth);
        if (textViewEighth != null) {
        int resIdTextViewThirteenth = ResourceIds.resIdLowHa;
        AppCompatTextView textViewNinth = ViewBindings.findChildViewById(view, resIdTextViewThirteenth);
        if (textViewNinth != null) {
        // The id local is named like an image view, but the variable and field it fills are a
        // ProfileView, so the layout must hold a ProfileView under this id.
        int resIdImageView = ResourceIds.resIdOa;
        ProfileView profileView = ViewBindings.findChildViewById(view, resIdImageView);
        if (profileView != null) {
        // The search descends through every level below the root, so a view may sit inside this
        // ScrollView or any other container and still be found by its own lookup.
        int resIdScrollView = ResourceIds.resIdUb;
        ScrollView scrollView = ViewBindings.findChildViewById(view, resIdScrollView);
        if (scrollView != null) {
        int resIdTextViewSixteenth = ResourceIds.resIdIc;
        AppCompatTextView textViewTenth = ViewBindings.findChildViewById(view, resIdTextViewSixteenth);
        if (textViewTenth != null) {
        // The name of this id local mentions a LinearLayout, but it fills textViewEleventh, an
        // AppCompatTextView; the next id fills linearLayoutThird.
        int resIdLinearLayoutThird = ResourceIds.resIdLowBd;
        AppCompatTextView textViewEleventh = ViewBindings.findChildViewById(view, resIdLinearLayoutThird);
        if (textViewEleventh != null) {
        // This is the last of the 32 lookups; reaching its check means every earlier view was
        // found.
        int resIdLastLinearLayout = ResourceIds.resIdLowAe;
        LinearLayout linearLayoutThird = ViewBindings.findChildViewById(view, resIdLastLinearLayout);
        // Only this innermost branch constructs the binding, casting the root to ConstraintLayout
        // and passing the views in the constructor's parameter order.
        if (linearLayoutThird != null) {        return new EditProfileBinding((ConstraintLayout) view, linearLayout, imageView, constraintLayout, imageViewSecond, button, buttonSecond, constraintLayoutSecond, imageViewThird, textView, constraintLayoutThird, imageViewFourth, textViewSecond, textViewThird, constraintLayoutFourth, editTextFirst, editTextSecond, editTextThird, editTextFourth, editTextFifth, textViewFourth, featuresItemsView, textViewFifth, textViewSixth, textViewSeventh, linearLayoutSecond, textViewEighth, textViewNinth, profileView, scrollView, textViewTenth, textViewEleventh, linearLayoutThird);
        }        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(resIdLastLinearLayout)));
        }        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(resIdLinearLayoutThird)));
        }        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(resIdTextViewSixteenth)));
        }        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(resIdScrollView)));
        }        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(resIdImageView)));
        }        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(resIdTextViewThirteenth)));
        }        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(resIdTextViewTwelfth)));
        }        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(resIdLinearLayoutFifth)));
        }        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(resIdTextViewPlaceholderSecond)));
        }        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(resIdTextViewSeventh)));
        }        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(resIdTextView)));
        }        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(resIdFeatureItem)));
        }        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(resIdTextViewSixth)));
        }        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(resIdTextViewFifth)));
        }        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(resIdTextViewFourth)));
        }        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(resIdTextViewThird)));
        }        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(resIdLinearLayoutSecond)));
        }        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(resIdMyBattery)));
        }        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(resIdName)));
        }        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(resIdReports)));
        }        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(resIdFollowFrom)));
        }        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(resIdFishD)));
        }        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(resIdFish)));
        }        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(resIdFavFr)));
        }        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(resIdIvAvatarPh)));
        }        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(resIdConstraintLayoutFr)));
        }        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(resIdBtnSaveProfile)));
        }        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(resIdBtnEditProfile)));
        }        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(resIdBtnSettings)));
        }        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(resIdConstraintLayout)));
        }        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(resIdIvTopPic)));
        }        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(resIdLinearLayout)));
        }    public static EditProfileBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) { View v = inflater.inflate(LayoutIds.resLayoutLowP1, parent, false); if (attach) parent.addView(v); return bind(v); }
    /**
     * Returns the root passed to bind, typed as ConstraintLayout so callers need no cast. When the
     * binding came from inflate with attach set to false, this view is not yet in any parent and
     * the caller must add it.
     */
    @Override public ConstraintLayout getRoot() { return rootView; }
}
