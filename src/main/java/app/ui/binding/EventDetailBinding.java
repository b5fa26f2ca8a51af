/*
 * Binds the event detail layout to a holder with one typed public reference per required child
 * view, 29 in all, plus the ConstraintLayout root. inflate builds the tree from the layout
 * resource and always goes through bind. bind resolves every child by id in a fixed sequence and
 * stops at the first one that is absent, so a layout missing several ids reports only the earliest
 * in that sequence. The holder keeps no other state, and its references are final.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ResourceIds;
import com.google.android.material.chip.ChipGroup;

/**
 * An instance is only built inside bind, after every lookup has succeeded, so no public field is
 * ever null.
 */
public final class EventDetailBinding implements ViewBinding {
  public final @NonNull LinearLayout actionText;

  public final @NonNull LinearLayout actionsLayout;

  public final @NonNull RecyclerView attendeesList;

  public final @NonNull AppCompatTextView attendeesText;

  public final @NonNull LinearLayout bottomLayout;

  public final @NonNull AppCompatTextView captionText;

  public final @NonNull ChipGroup categoryTags;

  public final @NonNull ConstraintLayout contentLayout;

  public final @NonNull AppCompatTextView dateText;

  public final @NonNull View dividerView;

  public final @NonNull LinearLayout eventsLayout;

  public final @NonNull AppCompatTextView extraText;

  public final @NonNull ConstraintLayout extrasLayout;

  public final @NonNull LinearLayout footerLayout;

  public final @NonNull FrameLayout frameLayout;

  public final @NonNull AppCompatTextView headerText;

  public final @NonNull AppCompatImageView iconImage;

  public final @NonNull AppCompatTextView infoText;

  public final @NonNull AppCompatTextView locationText;

  public final @NonNull AppCompatTextView noteText;

  public final @NonNull AppCompatTextView organizerText;

  public final @NonNull AppCompatTextView reminderText;

  public final @NonNull ScrollView scrollView;

  public final @NonNull CardView statusCard;

  public final @NonNull AppCompatTextView statusText;

  public final @NonNull AppCompatTextView subtitleText;

  public final @NonNull CardView summaryCard;

  public final @NonNull ChipGroup tagsLayout;

  public final @NonNull AppCompatTextView timeText;

  /**
   * getRoot exposes this field as the view to hand to a container or a content setter. It is the
   * same object that was passed to bind.
   */
  private final @NonNull ConstraintLayout root;

  /**
   * The parameters follow alphabetical order, not the lookup order in bind. Many share the type
   * AppCompatTextView, so swapping two arguments at the call in bind would still compile and would
   * silently cross the references.
   */
  private EventDetailBinding(@NonNull ConstraintLayout root, @NonNull LinearLayout actionText,
      @NonNull LinearLayout actionsLayout, @NonNull RecyclerView attendeesList,
      @NonNull AppCompatTextView attendeesText, @NonNull LinearLayout bottomLayout,
      @NonNull AppCompatTextView captionText, @NonNull ChipGroup categoryTags,
      @NonNull ConstraintLayout contentLayout, @NonNull AppCompatTextView dateText,
      @NonNull View dividerView, @NonNull LinearLayout eventsLayout,
      @NonNull AppCompatTextView extraText, @NonNull ConstraintLayout extrasLayout,
      @NonNull LinearLayout footerLayout, @NonNull FrameLayout frameLayout,
      @NonNull AppCompatTextView headerText, @NonNull AppCompatImageView iconImage,
      @NonNull AppCompatTextView infoText, @NonNull AppCompatTextView locationText,
      @NonNull AppCompatTextView noteText, @NonNull AppCompatTextView organizerText,
      @NonNull AppCompatTextView reminderText, @NonNull ScrollView scrollView,
      @NonNull CardView statusCard, @NonNull AppCompatTextView statusText,
      @NonNull AppCompatTextView subtitleText, @NonNull CardView summaryCard,
      @NonNull ChipGroup tagsLayout, @NonNull AppCompatTextView timeText) {
    this.root = root;
    this.actionText = actionText;
    this.actionsLayout = actionsLayout;
    this.attendeesList = attendeesList;
    this.attendeesText = attendeesText;
    this.bottomLayout = bottomLayout;
    this.captionText = captionText;
    this.categoryTags = categoryTags;
    this.contentLayout = contentLayout;
    this.dateText = dateText;
    this.dividerView = dividerView;
    this.eventsLayout = eventsLayout;
    this.extraText = extraText;
    this.extrasLayout = extrasLayout;
    this.footerLayout = footerLayout;
    this.frameLayout = frameLayout;
    this.headerText = headerText;
    this.iconImage = iconImage;
    this.infoText = infoText;
    this.locationText = locationText;
    this.noteText = noteText;
    this.organizerText = organizerText;
    this.reminderText = reminderText;
    this.scrollView = scrollView;
    this.statusCard = statusCard;
    this.statusText = statusText;
    this.subtitleText = subtitleText;
    this.summaryCard = summaryCard;
    this.tagsLayout = tagsLayout;
    this.timeText = timeText;
  }

  @Override
  public @NonNull ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Every lookup follows the same pattern: record the id, search the children of view, and break
   * out of the labelled block on null. Falling out of the block is reachable only through a break,
   * so the code after it runs only when a view is missing.
   */
  public static @NonNull EventDetailBinding bind(@NonNull View view) {
    int id;
    missingId: {
      id = ResourceIds.actionText;
      // findChildViewById is generic, and the cast to the declared type happens at this
      // assignment. A view that exists under this id but has an unrelated class throws
      // ClassCastException here instead of reaching the missing-view path.
      LinearLayout actionText = ViewBindings.findChildViewById(view, id);
      if (actionText == null) {
        break missingId;
      }

      id = ResourceIds.headerText;
      // Example: if actionText is found but headerText is not, id holds ResourceIds.headerText at
      // the break. The message then names that entry, and no lookup after it runs.
      AppCompatTextView headerText = ViewBindings.findChildViewById(view, id);
      if (headerText == null) {
        break missingId;
      }

      id = ResourceIds.summaryCard;
      CardView summaryCard = ViewBindings.findChildViewById(view, id);
      if (summaryCard == null) {
        break missingId;
      }

      id = ResourceIds.contentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(view, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ResourceIds.footerLayout;
      LinearLayout footerLayout = ViewBindings.findChildViewById(view, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = ResourceIds.infoText;
      AppCompatTextView infoText = ViewBindings.findChildViewById(view, id);
      if (infoText == null) {
        break missingId;
      }

      id = ResourceIds.dateText;
      AppCompatTextView dateText = ViewBindings.findChildViewById(view, id);
      if (dateText == null) {
        break missingId;
      }

      id = ResourceIds.timeText;
      AppCompatTextView timeText = ViewBindings.findChildViewById(view, id);
      if (timeText == null) {
        break missingId;
      }

      id = ResourceIds.eventsLayout;
      LinearLayout eventsLayout = ViewBindings.findChildViewById(view, id);
      if (eventsLayout == null) {
        break missingId;
      }

      id = ResourceIds.extrasLayout;
      ConstraintLayout extrasLayout = ViewBindings.findChildViewById(view, id);
      if (extrasLayout == null) {
        break missingId;
      }

      id = ResourceIds.iconImage;
      AppCompatImageView iconImage = ViewBindings.findChildViewById(view, id);
      if (iconImage == null) {
        break missingId;
      }

      id = ResourceIds.noteText;
      AppCompatTextView noteText = ViewBindings.findChildViewById(view, id);
      if (noteText == null) {
        break missingId;
      }

      id = ResourceIds.reminderText;
      AppCompatTextView reminderText = ViewBindings.findChildViewById(view, id);
      if (reminderText == null) {
        break missingId;
      }

      id = ResourceIds.locationText;
      AppCompatTextView locationText = ViewBindings.findChildViewById(view, id);
      if (locationText == null) {
        break missingId;
      }

      id = ResourceIds.scrollView;
      // A ScrollView accepts only one direct child, but that limit is enforced by the layout, not
      // by this lookup.
      ScrollView scrollView = ViewBindings.findChildViewById(view, id);
      if (scrollView == null) {
        break missingId;
      }

      id = ResourceIds.subtitleText;
      AppCompatTextView subtitleText = ViewBindings.findChildViewById(view, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ResourceIds.tagsLayout;
      // tagsLayout and categoryTags (looked up further on) are both ChipGroup, so code that fills
      // chips must pick the right one; the types alone do not separate them.
      ChipGroup tagsLayout = ViewBindings.findChildViewById(view, id);
      if (tagsLayout == null) {
        break missingId;
      }

      id = ResourceIds.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(view, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = ResourceIds.attendeesText;
      AppCompatTextView attendeesText = ViewBindings.findChildViewById(view, id);
      if (attendeesText == null) {
        break missingId;
      }

      id = ResourceIds.attendeesList;
      RecyclerView attendeesList = ViewBindings.findChildViewById(view, id);
      if (attendeesList == null) {
        break missingId;
      }

      id = ResourceIds.organizerText;
      AppCompatTextView organizerText = ViewBindings.findChildViewById(view, id);
      if (organizerText == null) {
        break missingId;
      }

      id = ResourceIds.dividerView;
      // dividerView is declared as a plain View, so whatever widget carries this id passes the
      // type check.
      View dividerView = ViewBindings.findChildViewById(view, id);
      if (dividerView == null) {
        break missingId;
      }

      id = ResourceIds.statusText;
      AppCompatTextView statusText = ViewBindings.findChildViewById(view, id);
      if (statusText == null) {
        break missingId;
      }

      id = ResourceIds.statusCard;
      CardView statusCard = ViewBindings.findChildViewById(view, id);
      if (statusCard == null) {
        break missingId;
      }

      id = ResourceIds.categoryTags;
      ChipGroup categoryTags = ViewBindings.findChildViewById(view, id);
      if (categoryTags == null) {
        break missingId;
      }

      id = ResourceIds.actionsLayout;
      LinearLayout actionsLayout = ViewBindings.findChildViewById(view, id);
      if (actionsLayout == null) {
        break missingId;
      }

      id = ResourceIds.captionText;
      AppCompatTextView captionText = ViewBindings.findChildViewById(view, id);
      if (captionText == null) {
        break missingId;
      }

      id = ResourceIds.bottomLayout;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(view, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = ResourceIds.extraText;
      AppCompatTextView extraText = ViewBindings.findChildViewById(view, id);
      if (extraText == null) {
        break missingId;
      }

      // The arguments must match the constructor's alphabetical parameter order, not the order of
      // the lookups above. The cast requires the layout root to be a ConstraintLayout.
      return new EventDetailBinding((ConstraintLayout) view, actionText, actionsLayout, attendeesList, attendeesText, bottomLayout, captionText, categoryTags, contentLayout, dateText, dividerView, eventsLayout, extraText, extrasLayout, footerLayout, frameLayout, headerText, iconImage, infoText, locationText, noteText, organizerText, reminderText, scrollView, statusCard, statusText, subtitleText, summaryCard, tagsLayout, timeText);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the message shows
    // a readable resource name rather than a raw integer.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static @NonNull EventDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is kept false so that the returned view is the layout root itself, which bind needs;
    // attaching to parent happens separately. When attachToParent is true, parent must not be
    // null.
    View root = inflater.inflate(LayoutIds.eventDetail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
