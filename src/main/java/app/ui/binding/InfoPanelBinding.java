/*
 * Binds a LinearLayout-rooted panel of two icons and many text views so callers reach each view
 * through a field instead of an ID lookup. Either inflate overload builds
 * LayoutIds.infoPanelLayout and hands the root to bind, which checks twenty required children in a
 * fixed order and returns only when all are present. The root doubles as rowLayout, so rowLayout
 * and getRoot always return the same LinearLayout. A missing child stops binding with a
 * NullPointerException naming the first absent ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ResourceIds;

/**
 * Instances are created only by bind through the private constructor, so each one holds views
 * taken from a single root.
 */
public final class InfoPanelBinding implements ViewBinding {
    /**
     * The two image views are the first lookups; if iconFirst is missing, no other view is
     * searched and viewId is still infoIconFirst.
     */
    public final ImageView iconFirst;
    public final ImageView iconSecond;
    public final AppCompatTextView titleText;
    public final AppCompatTextView subtitleText;
    public final AppCompatTextView valueText;
    public final AppCompatTextView captionText;
    /**
     * Not looked up by ID: bind assigns the root itself here, so this field and rootView refer to
     * one object and changes made through either affect the same view.
     */
    public final LinearLayout rowLayout;
    /**
     * text1 to text14 are looked up in ascending order, so when several are missing the error
     * names the lowest-numbered one.
     */
    public final AppCompatTextView text1;
    public final AppCompatTextView text2;
    public final AppCompatTextView text3;
    public final AppCompatTextView text4;
    public final AppCompatTextView text5;
    public final AppCompatTextView text6;
    public final AppCompatTextView text7;
    public final AppCompatTextView text8;
    public final AppCompatTextView text9;
    public final AppCompatTextView text10;
    public final AppCompatTextView text11;
    public final AppCompatTextView text12;
    public final AppCompatTextView text13;
    public final AppCompatTextView text14;
    /**
     * Exposed through getRoot; holds the same LinearLayout instance as rowLayout.
     */
    private final LinearLayout rootView;

    /**
     * Only bind calls this, after every lookup has returned non-null; it receives the root twice,
     * once as rootView and once as rowLayout.
     */
    private InfoPanelBinding(
        LinearLayout rootView,
        ImageView iconFirst,
        ImageView iconSecond,
        AppCompatTextView titleText,
        AppCompatTextView subtitleText,
        AppCompatTextView valueText,
        AppCompatTextView captionText,
        LinearLayout rowLayout,
        AppCompatTextView text1,
        AppCompatTextView text2,
        AppCompatTextView text3,
        AppCompatTextView text4,
        AppCompatTextView text5,
        AppCompatTextView text6,
        AppCompatTextView text7,
        AppCompatTextView text8,
        AppCompatTextView text9,
        AppCompatTextView text10,
        AppCompatTextView text11,
        AppCompatTextView text12,
        AppCompatTextView text13,
        AppCompatTextView text14
    ) {
        this.rootView = rootView;
        this.iconFirst = iconFirst;
        this.iconSecond = iconSecond;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.valueText = valueText;
        this.captionText = captionText;
        this.rowLayout = rowLayout;
        this.text1 = text1;
        this.text2 = text2;
        this.text3 = text3;
        this.text4 = text4;
        this.text5 = text5;
        this.text6 = text6;
        this.text7 = text7;
        this.text8 = text8;
        this.text9 = text9;
        this.text10 = text10;
        this.text11 = text11;
        this.text12 = text12;
        this.text13 = text13;
        this.text14 = text14;
    }

    /**
     * Overload with no parent: the inflater has no parent to take layout params from, and
     * attachToRoot false keeps the three-argument overload from calling addView on null.
     */
    public static InfoPanelBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with attachToRoot false and adds the view itself, so the value passed to bind is
     * always the layout's own root rather than parent; with attachToRoot true, parent must be
     * non-null.
     */
    public static InfoPanelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        View root = inflater.inflate(LayoutIds.infoPanelLayout, parent, false);
        if (attachToRoot) {
            // The view is added before bind runs, so it stays attached to parent even if bind then
            // throws for a missing child.
            parent.addView(root);
        }
        // Binding uses the inflated view, so the binding's root is the new panel even when
        // attachToRoot added it to parent.
        return bind(root);
    }

    /**
     * Each lookup runs only when the previous one found its view; the first null ends the nesting
     * and control falls through to the throw, so there are twenty possible failure points and one
     * success path.
     */
    public static InfoPanelBinding bind(View root) {
        // viewId is reassigned before every lookup so it always holds the ID being checked; when a
        // lookup fails, that is the ID reported in the exception.
        int viewId = ResourceIds.infoIconFirst;
        // Casting null is allowed, so a missing view reaches the null check; a found view of
        // another class fails here with ClassCastException instead.
        ImageView iconFirst = (ImageView) ViewBindings.findChildViewById(root, viewId);
        if (iconFirst != null) {
            viewId = ResourceIds.infoIconSecond;
            ImageView iconSecond = (ImageView) ViewBindings.findChildViewById(root, viewId);
            if (iconSecond != null) {
                viewId = ResourceIds.infoTitleText;
                AppCompatTextView titleText = (AppCompatTextView) ViewBindings.findChildViewById(root, viewId);
                if (titleText != null) {
                    viewId = ResourceIds.infoSubtitleText;
                    AppCompatTextView subtitleText = (AppCompatTextView) ViewBindings.findChildViewById(root, viewId);
                    if (subtitleText != null) {
                        viewId = ResourceIds.infoValueText;
                        AppCompatTextView valueText = (AppCompatTextView) ViewBindings.findChildViewById(root, viewId);
                        if (valueText != null) {
                            viewId = ResourceIds.infoCaptionText;
                            AppCompatTextView captionText = (AppCompatTextView) ViewBindings.findChildViewById(root, viewId);
                            // Once captionText is found the six leading views are known; what
                            // remains is the cast of root and the fourteen numbered text lookups.
                            if (captionText != null) {
                                // The root view also serves as the row layout.
                                LinearLayout rowLayout = (LinearLayout) root;
                                // The cast just above sits after the first six lookups, so a root
                                // that is not a LinearLayout passes those checks and then fails
                                // with ClassCastException before any numbered text view is
                                // searched.
                                viewId = ResourceIds.infoText1;
                                AppCompatTextView text1 = (AppCompatTextView) ViewBindings.findChildViewById(root, viewId);
                                if (text1 != null) {
                                    viewId = ResourceIds.infoText2;
                                    AppCompatTextView text2 = (AppCompatTextView) ViewBindings.findChildViewById(root, viewId);
                                    if (text2 != null) {
                                        viewId = ResourceIds.infoText3;
                                        AppCompatTextView text3 = (AppCompatTextView) ViewBindings.findChildViewById(root, viewId);
                                        if (text3 != null) {
                                            viewId = ResourceIds.infoText4;
                                            AppCompatTextView text4 = (AppCompatTextView) ViewBindings.findChildViewById(root, viewId);
                                            if (text4 != null) {
                                                viewId = ResourceIds.infoText5;
                                                AppCompatTextView text5 = (AppCompatTextView) ViewBindings.findChildViewById(root, viewId);
                                                if (text5 != null) {
                                                    viewId = ResourceIds.infoText6;
                                                    AppCompatTextView text6 = (AppCompatTextView) ViewBindings.findChildViewById(root, viewId);
                                                    if (text6 != null) {
                                                        // Worked case: if text1 through text6 exist but
                                                        // text7 is absent, the chain stops at this check
                                                        // with viewId equal to ResourceIds.infoText7, and
                                                        // the exception names that resource.
                                                        viewId = ResourceIds.infoText7;
                                                        AppCompatTextView text7 = (AppCompatTextView) ViewBindings.findChildViewById(root, viewId);
                                                        if (text7 != null) {
                                                            viewId = ResourceIds.infoText8;
                                                            AppCompatTextView text8 = (AppCompatTextView) ViewBindings.findChildViewById(root, viewId);
                                                            if (text8 != null) {
                                                                viewId = ResourceIds.infoText9;
                                                                AppCompatTextView text9 = (AppCompatTextView) ViewBindings.findChildViewById(root, viewId);
                                                                if (text9 != null) {
                                                                    viewId = ResourceIds.infoText10;
                                                                    AppCompatTextView text10 = (AppCompatTextView) ViewBindings.findChildViewById(root, viewId);
                                                                    if (text10 != null) {
                                                                        viewId = ResourceIds.infoText11;
                                                                        AppCompatTextView text11 = (AppCompatTextView) ViewBindings.findChildViewById(root, viewId);
                                                                        if (text11 != null) {
                                                                            viewId = ResourceIds.infoText12;
                                                                            AppCompatTextView text12 = (AppCompatTextView) ViewBindings.findChildViewById(root, viewId);
                                                                            if (text12 != null) {
                                                                                viewId = ResourceIds.infoText13;
                                                                                AppCompatTextView text13 = (AppCompatTextView) ViewBindings.findChildViewById(root, viewId);
                                                                                if (text13 != null) {
                                                                                    viewId = ResourceIds.infoText14;
                                                                                    AppCompatTextView text14 = (AppCompatTextView) ViewBindings.findChildViewById(root, viewId);
                                                                                    // Reached only when all twenty lookups and the root
                                                                                    // cast have succeeded.
                                                                                    if (text14 != null) {
                                                                                        // rowLayout is passed both as the root and as the
                                                                                        // rowLayout field; no second cast of root is needed
                                                                                        // because it was done above.
                                                                                        return new InfoPanelBinding(
                                                                                            rowLayout,
                                                                                            iconFirst,
                                                                                            iconSecond,
                                                                                            titleText,
                                                                                            subtitleText,
                                                                                            valueText,
                                                                                            captionText,
                                                                                            rowLayout,
                                                                                            text1,
                                                                                            text2,
                                                                                            text3,
                                                                                            text4,
                                                                                            text5,
                                                                                            text6,
                                                                                            text7,
                                                                                            text8,
                                                                                            text9,
                                                                                            text10,
                                                                                            text11,
                                                                                            text12,
                                                                                            text13,
                                                                                            text14
                                                                                        );
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName converts the int ID to its package:type/entry name so the message reads
        // as a resource name rather than a number; it is reached only when some lookup returned
        // null.
        throw new NullPointerException(
            "Missing required view with ID: ".concat(root.getResources().getResourceName(viewId))
        );
    }

    /**
     * Returns the same object as rowLayout, typed as LinearLayout.
     */
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
