/*
 * Binds the screenContent layout, a ConstraintLayout root holding twenty required child views of
 * several widget classes. inflate builds and optionally attaches the tree, then bind resolves each
 * child in the same order the constructor takes them and throws on the first absent one, so a
 * returned binding has every field set. Lookups depend only on the IDs found under the given root,
 * so IDs this layout shares with other bound layouts resolve to this layout's own views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ResourceIds;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.evlarix.fishingcalendarlt.ui.common.BackImeEventEditText;
import com.evlarix.fishingcalendarlt.ui.user.UserProfilePhotoView;

public final class ScreenContentBinding implements ViewBinding {
  /**
   * The top-level view; it is not among the twenty looked-up children and is reached only through
   * getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final AppCompatImageView firstImageView;

  @NonNull
  public final AppCompatImageView secondImageView;

  @NonNull
  public final AppCompatImageView thirdImageView;

  @NonNull
  public final AppCompatImageView fourthImageView;

  @NonNull
  public final AppCompatTextView titleView;

  @NonNull
  public final AppCompatImageView actionIconView;

  /**
   * The three containers are separate ConstraintLayout children, each found by its own ID, and are
   * distinct from the root.
   */
  @NonNull
  public final ConstraintLayout firstContainer;

  @NonNull
  public final ConstraintLayout secondContainer;

  @NonNull
  public final ConstraintLayout thirdContainer;

  /**
   * The RecyclerView reference is stored as found; bind sets neither an adapter nor a layout
   * manager on it.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout buttonBar;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final BackImeEventEditText firstEditText;

  @NonNull
  public final BackImeEventEditText secondEditText;

  @NonNull
  public final UserProfilePhotoView photoView;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final AppCompatTextView firstTextView;

  @NonNull
  public final AppCompatTextView secondTextView;

  @NonNull
  public final AppCompatTextView thirdTextView;

  /**
   * Private, so instances come only from bind, which checks every argument for null before calling
   * it.
   */
  private ScreenContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton fab, @NonNull AppCompatImageView firstImageView,
      @NonNull AppCompatImageView secondImageView, @NonNull AppCompatImageView thirdImageView,
      @NonNull AppCompatImageView fourthImageView, @NonNull AppCompatTextView titleView,
      @NonNull AppCompatImageView actionIconView, @NonNull ConstraintLayout firstContainer,
      @NonNull ConstraintLayout secondContainer, @NonNull ConstraintLayout thirdContainer,
      @NonNull RecyclerView recyclerView, @NonNull LinearLayout buttonBar,
      @NonNull Button actionButton, @NonNull BackImeEventEditText firstEditText,
      @NonNull BackImeEventEditText secondEditText, @NonNull UserProfilePhotoView photoView,
      @NonNull ScrollView scrollView, @NonNull AppCompatTextView firstTextView,
      @NonNull AppCompatTextView secondTextView, @NonNull AppCompatTextView thirdTextView) {
    this.rootView = rootView;
    this.fab = fab;
    this.firstImageView = firstImageView;
    this.secondImageView = secondImageView;
    this.thirdImageView = thirdImageView;
    this.fourthImageView = fourthImageView;
    this.titleView = titleView;
    this.actionIconView = actionIconView;
    this.firstContainer = firstContainer;
    this.secondContainer = secondContainer;
    this.thirdContainer = thirdContainer;
    this.recyclerView = recyclerView;
    this.buttonBar = buttonBar;
    this.actionButton = actionButton;
    this.firstEditText = firstEditText;
    this.secondEditText = secondEditText;
    this.photoView = photoView;
    this.scrollView = scrollView;
    this.firstTextView = firstTextView;
    this.secondTextView = secondTextView;
    this.thirdTextView = thirdTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScreenContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to produce layout params; the view is attached, if at all, by the
    // addView call that follows.
    View root = inflater.inflate(LayoutIds.screenContent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScreenContentBinding bind(@NonNull View rootView) {
    // With twenty sequential lookups, id always names the view being searched; for example, if
    // fourthImage is absent, the five lookups through fourthImage have run, id holds fourthImage,
    // and titleView onward are never searched.
    int id = ResourceIds.actionFab;
    // A missing view leaves the block to report its resource name.
    missingId: {
      FloatingActionButton fab = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = ResourceIds.firstImage;
      AppCompatImageView firstImageView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (firstImageView == null) {
        break missingId;
      }

      id = ResourceIds.secondImage;
      AppCompatImageView secondImageView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (secondImageView == null) {
        break missingId;
      }

      id = ResourceIds.thirdImage;
      AppCompatImageView thirdImageView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (thirdImageView == null) {
        break missingId;
      }

      id = ResourceIds.fourthImage;
      AppCompatImageView fourthImageView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (fourthImageView == null) {
        break missingId;
      }

      id = ResourceIds.contentTitleText;
      AppCompatTextView titleView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // iconImage is the same ID the card bindings use for their icon; because the search is
      // limited to this root, it resolves to this layout's own view, stored here as
      // actionIconView.
      id = ResourceIds.iconImage;
      AppCompatImageView actionIconView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (actionIconView == null) {
        break missingId;
      }

      id = ResourceIds.firstContainer;
      ConstraintLayout firstContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (firstContainer == null) {
        break missingId;
      }

      id = ResourceIds.secondContainer;
      ConstraintLayout secondContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (secondContainer == null) {
        break missingId;
      }

      id = ResourceIds.thirdContainer;
      ConstraintLayout thirdContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (thirdContainer == null) {
        break missingId;
      }

      id = ResourceIds.contentRecycler;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ResourceIds.buttonBar;
      LinearLayout buttonBar = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (buttonBar == null) {
        break missingId;
      }

      id = ResourceIds.actionButton;
      // A view of an unrelated class under this ID makes the cast throw ClassCastException rather
      // than take the missing-view path.
      Button actionButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = ResourceIds.firstEditText;
      // A view of any class other than BackImeEventEditText or a subclass of it fails this cast
      // with ClassCastException.
      BackImeEventEditText firstEditText = (BackImeEventEditText) ViewBindings.findChildViewById(rootView, id);
      if (firstEditText == null) {
        break missingId;
      }

      id = ResourceIds.secondEditText;
      BackImeEventEditText secondEditText = (BackImeEventEditText) ViewBindings.findChildViewById(rootView, id);
      if (secondEditText == null) {
        break missingId;
      }

      // userProfilePhoto is also the ID UserProfileBinding4 looks up first; each binding finds the
      // photo view inside its own root.
      id = ResourceIds.userProfilePhoto;
      UserProfilePhotoView photoView = (UserProfilePhotoView) ViewBindings.findChildViewById(rootView, id);
      if (photoView == null) {
        break missingId;
      }

      // Lookups descend through nested groups, so views found earlier can sit inside this
      // ScrollView or the containers without any change to bind.
      id = ResourceIds.contentScroll;
      ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = ResourceIds.firstText;
      AppCompatTextView firstTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (firstTextView == null) {
        break missingId;
      }

      // The valueText ID is stored as secondTextView, so the field name does not reflect the ID.
      id = ResourceIds.valueText;
      AppCompatTextView secondTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (secondTextView == null) {
        break missingId;
      }

      // This is the last lookup; reaching the constructor below means all twenty were found.
      id = ResourceIds.lastText;
      AppCompatTextView thirdTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (thirdTextView == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order exactly; since several share a
      // type, swapping two of the same class still compiles but binds the wrong views.
      return new ScreenContentBinding((ConstraintLayout) rootView, fab, firstImageView,
          secondImageView, thirdImageView, fourthImageView, titleView, actionIconView, firstContainer,
          secondContainer, thirdContainer, recyclerView, buttonBar, actionButton, firstEditText,
          secondEditText, photoView, scrollView, firstTextView, secondTextView, thirdTextView);
    }
    // Reached only from a break, with id left on the first absent view; the message then reads
    // Missing required view with ID: followed by that view's package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
