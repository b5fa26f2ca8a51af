/*
 * Binds a layout whose root is a ConstraintLayout with seven required children: four
 * AppCompatTextViews, a MediaCollageView, a plain View and a UserTitleView. bind looks the seven
 * ids up in order and builds the binding only when all are present; the first missing one raises a
 * NullPointerException naming its resource. inflate creates the layout detached, optionally adds
 * it to the parent, and then runs bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ResourceIds;

import com.evlarix.fishingcalendarlt.ui.feed.MediaCollageView;
import com.evlarix.fishingcalendarlt.ui.feed.UserTitleView;

public final class FeedPostBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    /**
     * Each field is set once and is non-null after bind. divider is typed as a plain View, so any
     * view class works under its id, while the others must match their declared class or the
     * assignment cast fails.
     */
    public final AppCompatTextView titleView; public final AppCompatTextView subtitleView; public final MediaCollageView mediaCollageView; public final AppCompatTextView timeView; public final View divider; public final AppCompatTextView actionView; public final UserTitleView userTitleView;
    private FeedPostBinding(ConstraintLayout rootView, AppCompatTextView titleView, AppCompatTextView subtitleView, MediaCollageView mediaCollageView, AppCompatTextView timeView, View divider, AppCompatTextView actionView, UserTitleView userTitleView) {
        this.rootView = rootView;
        this.titleView = titleView; this.subtitleView = subtitleView; this.mediaCollageView = mediaCollageView; this.timeView = timeView; this.divider = divider; this.actionView = actionView; this.userTitleView = userTitleView;
    }
    /**
     * The id locals do not follow the field names; each id belongs to the variable declared right
     * after it, so resIdUserComment fills mediaCollageView and resIdIconWeather fills
     * userTitleView.
     */
    public static FeedPostBinding bind(View view) {
               int resIdItemTitle = ResourceIds.resIdN1;
        // Lookups search below the root only; the root itself is never matched.
        AppCompatTextView titleView = ViewBindings.findChildViewById(view, resIdItemTitle);
        if (titleView != null) {          int resIdItemSubtitle = ResourceIds.resIdLowV8;
        AppCompatTextView subtitleView = ViewBindings.findChildViewById(view, resIdItemSubtitle);
        if (subtitleView != null) {
        int resIdUserComment = ResourceIds.resIdV8;
        MediaCollageView mediaCollageView = ViewBindings.findChildViewById(view, resIdUserComment);
        if (mediaCollageView != null) {
        int resIdTiming = ResourceIds.resIdZ8;
        AppCompatTextView timeView = ViewBindings.findChildViewById(view, resIdTiming);
        if (timeView != null) {
        int resIdWeather = ResourceIds.resIdLowGc;
        View divider = ViewBindings.findChildViewById(view, resIdWeather);
        if (divider != null) {
        int resIdTextWeather = ResourceIds.resIdLowTd;
        AppCompatTextView actionView = ViewBindings.findChildViewById(view, resIdTextWeather);
        if (actionView != null) {
        int resIdIconWeather = ResourceIds.resIdYd;
        UserTitleView userTitleView = ViewBindings.findChildViewById(view, resIdIconWeather);
        // Only when all seven checks pass is the root cast to ConstraintLayout and the binding
        // built. If the view under resIdTextWeather were missing, for example, the last lookup
        // would be skipped and the throw would name that id's resource.
        if (userTitleView != null) {        return new FeedPostBinding((ConstraintLayout) view, titleView, subtitleView, mediaCollageView, timeView, divider, actionView, userTitleView);
        }        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(resIdIconWeather)));
        }        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(resIdTextWeather)));
        }        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(resIdWeather)));
        }        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(resIdTiming)));
        }        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(resIdUserComment)));
        }        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(resIdItemSubtitle)));
        }        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(resIdItemTitle)));
        }    public static FeedPostBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) { View v = inflater.inflate(LayoutIds.resLayoutX, parent, false); if (attach) parent.addView(v); return bind(v); }
    /**
     * Returns the root given to bind; inflate adds it to the parent only when attach is true, and
     * otherwise the caller must add it.
     */
    @Override public ConstraintLayout getRoot() { return rootView; }
}
