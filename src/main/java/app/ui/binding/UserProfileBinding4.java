/*
 * Binds the userProfile layout, a ConstraintLayout root holding a UserProfilePhotoView and two
 * text views, all required. Both paths into a binding pass through bind: inflate builds and
 * optionally attaches the tree first, while bind alone works on a tree inflated elsewhere.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ResourceIds;
import com.evlarix.fishingcalendarlt.ui.user.UserProfilePhotoView;

public final class UserProfileBinding4 implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final UserProfilePhotoView photoView;

  @NonNull
  public final AppCompatTextView titleView;

  @NonNull
  public final AppCompatTextView subtitleView;

  private UserProfileBinding4(@NonNull ConstraintLayout rootView,
      @NonNull UserProfilePhotoView photoView, @NonNull AppCompatTextView titleView,
      @NonNull AppCompatTextView subtitleView) {
    this.rootView = rootView;
    this.photoView = photoView;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserProfileBinding4 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets parent-derived layout params apply; a true
    // attachToParent then needs parent to be non-null.
    View root = inflater.inflate(LayoutIds.userProfile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserProfileBinding4 bind(@NonNull View rootView) {
    // The photo is looked up first, so a layout missing both the photo and a text reports
    // userProfilePhoto; the text IDs are tried only after the photo is found.
    int id = ResourceIds.userProfilePhoto;
    // A missing view leaves the block to report its resource name.
    missingId: {
      UserProfilePhotoView photoView = (UserProfilePhotoView) ViewBindings.findChildViewById(rootView, id);
      if (photoView == null) {
        break missingId;
      }

      id = ResourceIds.profileTitleText;
      AppCompatTextView titleView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = ResourceIds.profileSubtitleText;
      AppCompatTextView subtitleView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      // Reached only when all three lookups returned views; the root cast throws
      // ClassCastException for a non-ConstraintLayout top element.
      return new UserProfileBinding4((ConstraintLayout) rootView, photoView, titleView, subtitleView);
    }
    // Here id names the first absent view, turned into its package:type/entry name for the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
