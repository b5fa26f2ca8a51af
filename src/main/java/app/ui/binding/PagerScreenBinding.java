/*
 * Binds a screen with a title, a subtitle, a status icon, a divider and a ViewPager2. inflate
 * creates the layout without attaching it and adds it to the parent when attachToParent is true.
 * bind resolves the five required children in a fixed order and wraps them with the
 * ConstraintLayout root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import app.res.LayoutIds;
import app.res.ResourceIds;


public final class PagerScreenBinding
implements ViewBinding {
    public final View divider;
    private final ConstraintLayout rootView;
    public final AppCompatImageView statusIcon;
    public final AppCompatTextView subtitleText;
    public final AppCompatTextView titleText;
    public final ViewPager2 viewPager;

    private PagerScreenBinding(ConstraintLayout rootView, View divider,
                              AppCompatTextView titleText, AppCompatImageView statusIcon,
                              AppCompatTextView subtitleText, ViewPager2 viewPager) {
        this.rootView = rootView;
        this.divider = divider;
        this.titleText = titleText;
        this.statusIcon = statusIcon;
        this.subtitleText = subtitleText;
        this.viewPager = viewPager;
    }

    public static PagerScreenBinding bind(View view) {
        // id always holds the id of the lookup just made, so when the chain stops, the message at
        // the end names that view; example: a missing statusIcon leaves id at
        // ResourceIds.statusIcon.
        int id = ResourceIds.pagerDivider;
        // divider is kept as a plain View, so any view type under that id satisfies it.
        View divider = ViewBindings.findChildViewById(view, id);
        if (divider != null) {
            id = ResourceIds.pagerTitleText;
            AppCompatTextView titleText =
                    ViewBindings.findChildViewById(view, id);
            if (titleText != null) {
                id = ResourceIds.statusIcon;
                AppCompatImageView statusIcon =
                        ViewBindings.findChildViewById(view, id);
                if (statusIcon != null) {
                    id = ResourceIds.subtitleText;
                    AppCompatTextView subtitleText =
                            ViewBindings.findChildViewById(view, id);
                    if (subtitleText != null) {
                        id = ResourceIds.viewPager;
                        ViewPager2 viewPager =
                                ViewBindings.findChildViewById(view, id);
                        if (viewPager != null) {
                            // Reached only when all five lookups succeed; the root cast requires a
                            // ConstraintLayout.
                            return new PagerScreenBinding((ConstraintLayout)view, divider, titleText, statusIcon, subtitleText, viewPager);
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its resource name for the message.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static PagerScreenBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(LayoutIds.layoutPagerScreen, parent, false);
        // parent must be non-null when attachToParent is true.
        if (attachToParent) {
            parent.addView(view);
        }
        return PagerScreenBinding.bind(view);
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
