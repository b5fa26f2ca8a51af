/*
 * Binds the detail panel layout, giving typed access to two nested ConstraintLayouts, eight text
 * views, an icon and a LinearLayout of details. inflate creates the tree from
 * LayoutIds.detailPanel and passes its root to bind, which looks up all thirteen children one by
 * one, throws on the first one missing, and only then builds the instance. Each lookup and its
 * null check are written out inline rather than through a shared helper, but the contract is the
 * same: a constructed binding holds a non-null reference for every field.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ResourceIds;

/**
 * View binding for the detail panel layout.
 */
public final class DetailPanelBinding implements ViewBinding {

    /**
     * Returned by getRoot; bind casts the argument to ConstraintLayout, so a root of any other
     * type fails with ClassCastException after all child checks have passed.
     */
    private final ConstraintLayout rootView;

    /**
     * Both this and contentLayout are ConstraintLayouts found below the root, distinct from
     * rootView because the lookup never matches the root itself.
     */
    public final ConstraintLayout container;

    public final AppCompatTextView titleText;

    public final ConstraintLayout contentLayout;

    public final AppCompatTextView subtitleText;

    public final AppCompatTextView valueText;

    public final AppCompatTextView statusText;

    public final AppCompatTextView dateText;

    public final AppCompatTextView timeText;

    public final AppCompatImageView iconImage;

    public final LinearLayout detailsLayout;

    public final AppCompatTextView labelText;

    public final AppCompatTextView hintText;

    public final AppCompatTextView footerText;

    /**
     * Private so that instances come only from bind, which guarantees all arguments are non-null
     * views of the declared types.
     */
    private DetailPanelBinding(
            @NonNull final ConstraintLayout rootView,
            @NonNull final ConstraintLayout container,
            @NonNull final AppCompatTextView titleText,
            @NonNull final ConstraintLayout contentLayout,
            @NonNull final AppCompatTextView subtitleText,
            @NonNull final AppCompatTextView valueText,
            @NonNull final AppCompatTextView statusText,
            @NonNull final AppCompatTextView dateText,
            @NonNull final AppCompatTextView timeText,
            @NonNull final AppCompatImageView iconImage,
            @NonNull final LinearLayout detailsLayout,
            @NonNull final AppCompatTextView labelText,
            @NonNull final AppCompatTextView hintText,
            @NonNull final AppCompatTextView footerText
    ) {
        this.rootView = rootView;
        this.container = container;
        this.titleText = titleText;
        this.contentLayout = contentLayout;
        this.subtitleText = subtitleText;
        this.valueText = valueText;
        this.statusText = statusText;
        this.dateText = dateText;
        this.timeText = timeText;
        this.iconImage = iconImage;
        this.detailsLayout = detailsLayout;
        this.labelText = labelText;
        this.hintText = hintText;
        this.footerText = footerText;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DetailPanelBinding inflate(
            @NonNull final LayoutInflater layoutInflater,
            @Nullable final ViewGroup parent,
            final boolean attachToParent
    ) {
        // false keeps the returned view as the layout root instead of the parent, while a non-null
        // parent still provides layout parameters; bind needs that root to find the children.
        final View view = layoutInflater.inflate(
                LayoutIds.detailPanel,
                parent,
                false
        );

        // A true flag with a null parent calls addView on null and throws NullPointerException, so
        // callers that attach must pass a parent.
        if (attachToParent) {
            parent.addView(view);
        }

        return bind(view);
    }

    @NonNull
    public static DetailPanelBinding bind(
            @NonNull final View rootView
    ) {
        // Each ID is copied into a local so the lookup and the error message below it read the
        // same value.
        final int containerId = ResourceIds.detailContainer;
        final int titleTextId = ResourceIds.detailTitleText;
        final int contentLayoutId = ResourceIds.detailContentLayout;
        final int subtitleTextId = ResourceIds.detailSubtitleText;
        final int valueTextId = ResourceIds.detailValueText;
        final int statusTextId = ResourceIds.detailStatusText;
        final int dateTextId = ResourceIds.detailDateText;
        final int timeTextId = ResourceIds.detailTimeText;
        final int iconImageId = ResourceIds.detailIconImage;
        final int detailsLayoutId = ResourceIds.detailItemsLayout;
        final int labelTextId = ResourceIds.detailLabelText;
        final int hintTextId = ResourceIds.detailHintText;
        final int footerTextId = ResourceIds.detailFooterText;

        // findChildViewById searches under rootView, skipping rootView itself; the result type is
        // inferred from this variable, so a view with this ID but another class throws
        // ClassCastException on this assignment instead of reaching the null check.
        final ConstraintLayout container = ViewBindings.findChildViewById(rootView, containerId);
        if (container == null) {
            // The resource name, in package:type/entry form, tells a maintainer which ID the
            // inflated layout lacks; checks after the first failure never run.
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(containerId)
            );
        }

        // Same lookup-then-check step repeated for each remaining field, in the order the
        // constructor takes them; reordering changes only which missing view is reported first.
        final AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, titleTextId);
        if (titleText == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(titleTextId)
            );
        }

        final ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, contentLayoutId);
        if (contentLayout == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(contentLayoutId)
            );
        }

        final AppCompatTextView subtitleText = ViewBindings.findChildViewById(rootView, subtitleTextId);
        if (subtitleText == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(subtitleTextId)
            );
        }

        final AppCompatTextView valueText = ViewBindings.findChildViewById(rootView, valueTextId);
        if (valueText == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(valueTextId)
            );
        }

        final AppCompatTextView statusText = ViewBindings.findChildViewById(rootView, statusTextId);
        if (statusText == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(statusTextId)
            );
        }

        final AppCompatTextView dateText = ViewBindings.findChildViewById(rootView, dateTextId);
        if (dateText == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(dateTextId)
            );
        }

        final AppCompatTextView timeText = ViewBindings.findChildViewById(rootView, timeTextId);
        if (timeText == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(timeTextId)
            );
        }

        final AppCompatImageView iconImage = ViewBindings.findChildViewById(rootView, iconImageId);
        if (iconImage == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(iconImageId)
            );
        }

        // Typed as LinearLayout, unlike the two ConstraintLayout containers, so the layout must
        // declare this ID on a LinearLayout or its subclass.
        final LinearLayout detailsLayout = ViewBindings.findChildViewById(rootView, detailsLayoutId);
        if (detailsLayout == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(detailsLayoutId)
            );
        }

        final AppCompatTextView labelText = ViewBindings.findChildViewById(rootView, labelTextId);
        if (labelText == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(labelTextId)
            );
        }

        final AppCompatTextView hintText = ViewBindings.findChildViewById(rootView, hintTextId);
        if (hintText == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(hintTextId)
            );
        }

        // Last check; reaching the return means all thirteen children were found with the expected
        // types.
        final AppCompatTextView footerText = ViewBindings.findChildViewById(rootView, footerTextId);
        if (footerText == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(footerTextId)
            );
        }

        // Arguments must stay in the constructor's parameter order, since several neighbours share
        // the type AppCompatTextView and a swap would still compile but bind the wrong view to a
        // field.
        return new DetailPanelBinding(
                (ConstraintLayout) rootView,
                container,
                titleText,
                contentLayout,
                subtitleText,
                valueText,
                statusText,
                dateText,
                timeText,
                iconImage,
                detailsLayout,
                labelText,
                hintText,
                footerText
        );
    }
}
