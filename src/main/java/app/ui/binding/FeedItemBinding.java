/*
 * Wraps the inflated feed item layout so callers get typed references to its sixteen child views
 * and its ConstraintLayout root. inflate builds the view tree and passes it to bind. bind looks up
 * each required child by resource ID, casts it to its declared type and then calls the private
 * constructor. bind stops at the first ID it cannot find and throws with that ID's resource name,
 * so a returned binding has every field set. All fields are final, so a binding stays tied to the
 * one view tree it was built from.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ResourceIds;

import com.evlarix.fishingcalendarlt.ui.feed.MediaCollageView;
import com.evlarix.fishingcalendarlt.ui.feed.UserTitleView;


public final class FeedItemBinding implements ViewBinding {
  /**
   * The root is kept private and reached only through getRoot, which narrows ViewBinding's View
   * return type to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final AppCompatImageView actionIcon;

  @NonNull
  public final AppCompatTextView actionText;

  @NonNull
  public final AppCompatImageView avatar;

  @NonNull
  public final AppCompatTextView bodyText;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final AppCompatTextView countText;

  @NonNull
  public final AppCompatImageView coverImage;

  @NonNull
  public final View divider;

  @NonNull
  public final View footerDivider;

  @NonNull
  public final ConstraintLayout footerLayout;

  @NonNull
  public final MediaCollageView mediaCollage;

  @NonNull
  public final AppCompatTextView nickname;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final AppCompatTextView time;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final UserTitleView userTitle;

  /**
   * Parameters are in alphabetical order by field name, not in bind's lookup order. Many of them
   * share a type, so swapping two same-typed arguments, such as titleText and subtitleText, still
   * compiles but wires the wrong views.
   */
  private FeedItemBinding(@NonNull ConstraintLayout root, @NonNull AppCompatImageView actionIcon,
      @NonNull AppCompatTextView actionText, @NonNull AppCompatImageView avatar,
      @NonNull AppCompatTextView bodyText, @NonNull ConstraintLayout contentLayout,
      @NonNull AppCompatTextView countText, @NonNull AppCompatImageView coverImage,
      @NonNull View divider, @NonNull View footerDivider, @NonNull ConstraintLayout footerLayout,
      @NonNull MediaCollageView mediaCollage, @NonNull AppCompatTextView nickname,
      @NonNull AppCompatTextView subtitleText, @NonNull AppCompatTextView time,
      @NonNull AppCompatTextView titleText, @NonNull UserTitleView userTitle) {
    this.root = root;
    this.actionIcon = actionIcon;
    this.actionText = actionText;
    this.avatar = avatar;
    this.bodyText = bodyText;
    this.contentLayout = contentLayout;
    this.countText = countText;
    this.coverImage = coverImage;
    this.divider = divider;
    this.footerDivider = footerDivider;
    this.footerLayout = footerLayout;
    this.mediaCollage = mediaCollage;
    this.nickname = nickname;
    this.subtitleText = subtitleText;
    this.time = time;
    this.titleText = titleText;
    this.userTitle = userTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FeedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from the parent
    // without adding the view to it. The view is added just below only when the caller asks.
    View root = inflater.inflate(LayoutIds.feedItem, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if(attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedItemBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so that after any break it still holds the ID whose
    // lookup failed, which the message after the block reports.
    int id;
    // Each break leaves this block early; only the return at its end yields a binding, so reaching
    // the code after the block means a required view was absent.
    missingId: {
      // Lookups run in this fixed order, so when several views are missing only the first is
      // reported: with both avatar and nickname absent, the error names the avatar ID.
      id = ResourceIds.feedAvatar;
      // findChildViewById searches below rootView and returns null when nothing has the ID. The
      // cast throws ClassCastException if a view with this ID has a different type.
      AppCompatImageView avatar = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = ResourceIds.feedNickname;
      AppCompatTextView nickname = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (nickname == null) {
        break missingId;
      }

      id = ResourceIds.feedTime;
      AppCompatTextView time = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = ResourceIds.feedDivider;
      // The divider is kept as a plain View, so a view of any type with this ID is accepted
      // without a cast.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = ResourceIds.feedContentLayout;
      ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ResourceIds.feedCoverImage;
      AppCompatImageView coverImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = ResourceIds.feedTitleText;
      AppCompatTextView titleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.feedSubtitleText;
      AppCompatTextView subtitleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ResourceIds.feedMediaCollage;
      MediaCollageView mediaCollage = (MediaCollageView) ViewBindings.findChildViewById(rootView, id);
      if (mediaCollage == null) {
        break missingId;
      }

      id = ResourceIds.feedBodyText;
      AppCompatTextView bodyText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (bodyText == null) {
        break missingId;
      }

      id = ResourceIds.feedActionIcon;
      AppCompatImageView actionIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (actionIcon == null) {
        break missingId;
      }

      id = ResourceIds.feedActionText;
      AppCompatTextView actionText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (actionText == null) {
        break missingId;
      }

      id = ResourceIds.feedFooterLayout;
      ConstraintLayout footerLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = ResourceIds.feedFooterDivider;
      View footerDivider = ViewBindings.findChildViewById(rootView, id);
      if (footerDivider == null) {
        break missingId;
      }

      id = ResourceIds.feedCountText;
      AppCompatTextView countText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = ResourceIds.feedUserTitle;
      UserTitleView userTitle = (UserTitleView) ViewBindings.findChildViewById(rootView, id);
      if (userTitle == null) {
        break missingId;
      }

      // The root cast requires the layout's top view to be a ConstraintLayout; any other root type
      // fails here even after every child was found.
      return new FeedItemBinding((ConstraintLayout) rootView, actionIcon, actionText, avatar,
          bodyText, contentLayout, countText, coverImage, divider, footerDivider, footerLayout,
          mediaCollage, nickname, subtitleText, time, titleText, userTitle);
    }
    // The numeric ID is turned into its resource name so the message says which view is missing
    // rather than printing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps bind's @NonNull contract: callers either get a
    // fully populated binding or an exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
