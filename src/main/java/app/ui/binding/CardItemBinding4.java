/*
 * Collects the views of an inflated card layout whose root is a ConstraintLayout into final typed
 * fields: two cards, four guidelines, a button, two images and two texts. bind searches the root's
 * descendants by id in a fixed order and, when a search fails, throws from that step's own branch
 * naming that step's id. inflate inflates the layout, optionally attaches it and defers to bind,
 * while getRoot returns the stored root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ResourceIds;

public final class CardItemBinding4 implements ViewBinding {
    public final Guideline guidelineBottom;
    public final AppCompatTextView subtitleText;
    public final ImageView thumbnailImage;
    public final Guideline guidelineEnd;
    public final AppCompatImageView iconImage;
    public final AppCompatButton actionButton;
    public final Guideline guidelineStart;
    public final Guideline guidelineTop;
    /**
     * The view passed to bind, cast to ConstraintLayout there; read only through getRoot.
     */
    private final ConstraintLayout rootLayout;
    public final AppCompatTextView titleText;
    public final CardView cardTop;
    public final CardView cardBottom;

    // Every child view is required; the first missing one is reported by its resource name.
    public static CardItemBinding4 bind(View rootView) {
        // First step: if rootView is not a ViewGroup, findChildViewById returns null at once and
        // the outermost throw names cardTop.
        CardView cardTop = ViewBindings.findChildViewById(rootView, ResourceIds.cardTop);
        if (cardTop != null) {
            Guideline guidelineStart = ViewBindings.findChildViewById(rootView, ResourceIds.guidelineStart);
            if (guidelineStart != null) {
                Guideline guidelineEnd = ViewBindings.findChildViewById(rootView, ResourceIds.guidelineEnd);
                if (guidelineEnd != null) {
                    AppCompatButton actionButton = ViewBindings.findChildViewById(rootView, ResourceIds.actionButton);
                    if (actionButton != null) {
                        AppCompatImageView iconImage = ViewBindings.findChildViewById(rootView, ResourceIds.iconImage);
                        if (iconImage != null) {
                            ImageView thumbnailImage = ViewBindings.findChildViewById(rootView, ResourceIds.thumbnailImage);
                            if (thumbnailImage != null) {
                                // The titleText field is filled from ResourceIds.cardTitleText and
                                // subtitleText from cardSubtitleText, so the throws for these
                                // steps must name those same constants, or the error would point
                                // at the wrong view.
                                AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, ResourceIds.cardTitleText);
                                if (titleText != null) {
                                    AppCompatTextView subtitleText = ViewBindings.findChildViewById(rootView, ResourceIds.cardSubtitleText);
                                    if (subtitleText != null) {
                                        // The guidelines are required like any other view, start
                                        // and end before top and bottom; bind only finds them and
                                        // never reads their positions.
                                        Guideline guidelineTop = ViewBindings.findChildViewById(rootView, ResourceIds.guidelineTop);
                                        if (guidelineTop != null) {
                                            Guideline guidelineBottom = ViewBindings.findChildViewById(rootView, ResourceIds.guidelineBottom);
                                            if (guidelineBottom != null) {
                                                CardView cardBottom = ViewBindings.findChildViewById(rootView, ResourceIds.cardBottom);
                                                if (cardBottom != null) {
                                                    // Reached only after all lookups succeed; the root
                                                    // is cast last, so a non-ConstraintLayout root fails
                                                    // with ClassCastException only once every child was
                                                    // found.
                                                    return new CardItemBinding4((ConstraintLayout) rootView, cardTop, guidelineStart, guidelineEnd, actionButton, iconImage, thumbnailImage, titleText, subtitleText, guidelineTop, guidelineBottom, cardBottom);
                                                }
                                                
                                                // Each throw sits directly after the if it guards
                                                // and names its own constant, so no shared id
                                                // variable is needed; adding a step means adding
                                                // both a nested if and its own throw.
                                                throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(ResourceIds.cardBottom));
                                            }
                                            
                                            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(ResourceIds.guidelineBottom));
                                        }
                                        
                                        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(ResourceIds.guidelineTop));
                                    }
                                    
                                    throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(ResourceIds.cardSubtitleText));
                                }
                                
                                throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(ResourceIds.cardTitleText));
                            }
                            
                            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(ResourceIds.thumbnailImage));
                        }
                        
                        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(ResourceIds.iconImage));
                    }
                    
                    throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(ResourceIds.actionButton));
                }
                
                throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(ResourceIds.guidelineEnd));
            }
            
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(ResourceIds.guidelineStart));
        }
        
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(ResourceIds.cardTop));
    }
    
    /**
     * Inflates without attaching, attaches only when asked, which needs a non-null parent, then
     * binds; if bind throws after attaching, the view stays in parent.
     */
    public static CardItemBinding4 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.layoutCardItem, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        
        return bind(root);
    }
    
    /**
     * Private so that bind, which has already checked every argument for null, is the only way to
     * build an instance.
     */
    private CardItemBinding4(ConstraintLayout rootLayout, CardView cardTop, Guideline guidelineStart, Guideline guidelineEnd, AppCompatButton actionButton, AppCompatImageView iconImage, ImageView thumbnailImage, AppCompatTextView titleText, AppCompatTextView subtitleText, Guideline guidelineTop, Guideline guidelineBottom, CardView cardBottom) {
        this.rootLayout = rootLayout;
        this.cardTop = cardTop;
        this.guidelineStart = guidelineStart;
        this.guidelineEnd = guidelineEnd;
        this.actionButton = actionButton;
        this.iconImage = iconImage;
        this.thumbnailImage = thumbnailImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.guidelineTop = guidelineTop;
        this.guidelineBottom = guidelineBottom;
        this.cardBottom = cardBottom;
    }
    
    @Override
    public ConstraintLayout getRoot() {
        // Returns the stored root without searching, so every call yields the view bind received.
        return rootLayout;
    }
}
