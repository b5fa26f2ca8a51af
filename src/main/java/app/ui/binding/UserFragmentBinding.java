/*
 * Binds the user screen layout: a ConstraintLayout root with twenty-two required children. Three
 * of these children are included layouts, each wrapped in its own SingleTextBinding. inflate
 * creates the tree and bind resolves every child by ID, in a fixed order, before calling the
 * private constructor. For the included layouts, bind first finds the container view and then
 * delegates to SingleTextBinding.bind, so a failure inside an included layout surfaces from that
 * call. A returned binding holds a reference for every child.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ResourceIds;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.evlarix.fishingcalendarlt.ui.user.UserProfilePhotoView;


public final class UserFragmentBinding implements ViewBinding {
  /**
   * The root is private and returned as ConstraintLayout through getRoot.
   */
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final FloatingActionButton addButton;

  @NonNull
  public final AppCompatImageView avatarImage;

  @NonNull
  public final AppCompatImageView badgeImage;

  @NonNull
  public final AppCompatTextView badgeText;

  @NonNull
  public final AppCompatButton button;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ConstraintLayout emptyLayout;

  @NonNull
  public final ConstraintLayout footerLayout;

  /**
   * These three fields hold nested bindings rather than views, so their inner views are reached
   * through each binding's own fields.
   */
  @NonNull
  public final SingleTextBinding itemOne;

  @NonNull
  public final SingleTextBinding itemThree;

  @NonNull
  public final SingleTextBinding itemTwo;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final UserProfilePhotoView profilePhoto;

  @NonNull
  public final View separatorBottom;

  @NonNull
  public final View separatorFooter;

  @NonNull
  public final View separatorMiddle;

  @NonNull
  public final View separatorTop;

  @NonNull
  public final AppCompatImageView settingsIcon;

  @NonNull
  public final FloatingActionButton secondaryFab;

  @NonNull
  public final TabLayout tabLayout;

  /**
   * Parameters are in alphabetical field order, except secondaryFab and tabLayout, which come
   * after settingsIcon. Several share a type: two FloatingActionButton, four AppCompatImageView,
   * four plain View and three SingleTextBinding. Mixing up, for example, separatorTop and
   * separatorBottom at the call site still compiles.
   */
  private UserFragmentBinding(@NonNull ConstraintLayout root,
      @NonNull FloatingActionButton addButton, @NonNull AppCompatImageView avatarImage,
      @NonNull AppCompatImageView badgeImage, @NonNull AppCompatTextView badgeText,
      @NonNull AppCompatButton button, @NonNull ConstraintLayout contentLayout,
      @NonNull ConstraintLayout emptyLayout, @NonNull ConstraintLayout footerLayout,
      @NonNull SingleTextBinding itemOne, @NonNull SingleTextBinding itemThree,
      @NonNull SingleTextBinding itemTwo, @NonNull AppCompatImageView imageView,
      @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout refreshLayout,
      @NonNull UserProfilePhotoView profilePhoto, @NonNull View separatorBottom,
      @NonNull View separatorFooter, @NonNull View separatorMiddle, @NonNull View separatorTop,
      @NonNull AppCompatImageView settingsIcon, @NonNull FloatingActionButton secondaryFab,
      @NonNull TabLayout tabLayout) {
    this.root = root;
    this.addButton = addButton;
    this.avatarImage = avatarImage;
    this.badgeImage = badgeImage;
    this.badgeText = badgeText;
    this.button = button;
    this.contentLayout = contentLayout;
    this.emptyLayout = emptyLayout;
    this.footerLayout = footerLayout;
    this.itemOne = itemOne;
    this.itemThree = itemThree;
    this.itemTwo = itemTwo;
    this.imageView = imageView;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.profilePhoto = profilePhoto;
    this.separatorBottom = separatorBottom;
    this.separatorFooter = separatorFooter;
    this.separatorMiddle = separatorMiddle;
    this.separatorTop = separatorTop;
    this.settingsIcon = settingsIcon;
    this.secondaryFab = secondaryFab;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static UserFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout params from the parent without
    // adding it. Attaching is done just below when requested.
    View root = inflater.inflate(LayoutIds.userFragment, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it with no check.
    if(attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserFragmentBinding bind(@NonNull View rootView) {
    // id is set before every lookup, so after a break it identifies the view that could not be
    // found.
    int id;
    missingId: {
      // Lookups follow this sequence, not the field order, so the error names whichever missing
      // view comes first here; for example contentLayout is reported before addButton.
      id = ResourceIds.userContentLayout;
      ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ResourceIds.userAddButton;
      // Both floating buttons share the FloatingActionButton type and are told apart only by ID,
      // so each ID must point to the intended button.
      FloatingActionButton addButton = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = ResourceIds.userTabLayout;
      TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = ResourceIds.userSecondaryFab;
      FloatingActionButton secondaryFab = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (secondaryFab == null) {
        break missingId;
      }

      id = ResourceIds.userButton;
      AppCompatButton button = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = ResourceIds.userImageView;
      AppCompatImageView imageView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = ResourceIds.userRecyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ResourceIds.userSeparatorTop;
      // The four separators are kept as plain View, so a view of any type with these IDs is
      // accepted without a cast.
      View separatorTop = ViewBindings.findChildViewById(rootView, id);
      if (separatorTop == null) {
        break missingId;
      }

      id = ResourceIds.userSeparatorMiddle;
      View separatorMiddle = ViewBindings.findChildViewById(rootView, id);
      if (separatorMiddle == null) {
        break missingId;
      }

      id = ResourceIds.userSeparatorBottom;
      View separatorBottom = ViewBindings.findChildViewById(rootView, id);
      if (separatorBottom == null) {
        break missingId;
      }

      id = ResourceIds.userSeparatorFooter;
      View separatorFooter = ViewBindings.findChildViewById(rootView, id);
      if (separatorFooter == null) {
        break missingId;
      }

      id = ResourceIds.userEmptyLayout;
      ConstraintLayout emptyLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = ResourceIds.userFooterLayout;
      ConstraintLayout footerLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = ResourceIds.userBadgeImage;
      AppCompatImageView badgeImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (badgeImage == null) {
        break missingId;
      }

      id = ResourceIds.userBadgeText;
      AppCompatTextView badgeText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (badgeText == null) {
        break missingId;
      }

      id = ResourceIds.userAvatarImage;
      AppCompatImageView avatarImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      // An included layout is located as a plain View first, so its absence is reported through
      // the missing-ID path like any other child.
      id = ResourceIds.userItemOne;
      View itemOne = ViewBindings.findChildViewById(rootView, id);
      if (itemOne == null) {
        break missingId;
      }
      // Binding happens right after the container is found, before the later lookups, so an error
      // inside this included layout appears before any later missing ID is checked.
      SingleTextBinding binditemOne = SingleTextBinding.bind(itemOne);

      // The included layouts are resolved in the order one, three, two; that order only affects
      // which missing one is reported first.
      id = ResourceIds.userItemThree;
      View itemThree = ViewBindings.findChildViewById(rootView, id);
      if (itemThree == null) {
        break missingId;
      }
      SingleTextBinding binditemThree = SingleTextBinding.bind(itemThree);

      id = ResourceIds.userItemTwo;
      View itemTwo = ViewBindings.findChildViewById(rootView, id);
      if (itemTwo == null) {
        break missingId;
      }
      SingleTextBinding binditemTwo = SingleTextBinding.bind(itemTwo);

      id = ResourceIds.userSettingsIcon;
      AppCompatImageView settingsIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (settingsIcon == null) {
        break missingId;
      }

      id = ResourceIds.userRefreshLayout;
      // The cast requires a SwipeRefreshLayout with this ID; any other view type throws
      // ClassCastException here.
      SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = ResourceIds.userProfilePhoto;
      UserProfilePhotoView profilePhoto = (UserProfilePhotoView) ViewBindings.findChildViewById(rootView, id);
      if (profilePhoto == null) {
        break missingId;
      }

      // The nested bindings, not the raw included views, are passed, and each argument must sit in
      // its constructor position. The root must be a ConstraintLayout for the first cast.
      return new UserFragmentBinding((ConstraintLayout) rootView, addButton, avatarImage,
          badgeImage, badgeText, button, contentLayout, emptyLayout, footerLayout, binditemOne,
          binditemThree, binditemTwo, imageView, recyclerView, refreshLayout, profilePhoto,
          separatorBottom, separatorFooter, separatorMiddle, separatorTop, settingsIcon,
          secondaryFab, tabLayout);
    }
    // The resource name of the failed ID goes into the message, so the exception points to a
    // specific view in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
