/*
 * Wraps the catches list tile layout. inflate builds the view tree from its layout resource, and
 * bind pulls four required children out of it: a nested content ConstraintLayout, a custom tile
 * view, a thumbnail and a date text. bind stops at the first child it cannot find and throws with
 * that child's resource name, so a returned instance always holds four non-null references. The
 * single-argument inflate produces a tile that is not attached to any parent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ResourceIds;

import com.evlarix.fishingcalendarlt.ui.catches.CatchesListTileView;

public final class CatchesListTileBinding implements ViewBinding {
    private final ConstraintLayout root;

    /**
     * Nested ConstraintLayout found beneath the root under the contentLayout ID; it is held apart
     * from root.
     */
    public final ConstraintLayout content;

    public final CatchesListTileView tile;

    public final AppCompatImageView thumbnail;

    public final AppCompatTextView dateText;

    private CatchesListTileBinding(
            ConstraintLayout root,
            ConstraintLayout content,
            CatchesListTileView tile,
            AppCompatImageView thumbnail,
            AppCompatTextView dateText) {
        this.root = root;
        this.content = content;
        this.tile = tile;
        this.thumbnail = thumbnail;
        this.dateText = dateText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Checks run content, tile, thumbnail, date. A child with the right ID but the wrong class
     * fails its cast with ClassCastException instead of producing the missing-view message.
     */
    public static CatchesListTileBinding bind(View v) {
        int id = ResourceIds.contentLayout;
        ConstraintLayout content = (ConstraintLayout) ViewBindings.findChildViewById(v, id);
        if (content != null) {
            id = ResourceIds.catchesTile;
            CatchesListTileView tile = (CatchesListTileView) ViewBindings.findChildViewById(v, id);
            if (tile != null) {
                id = ResourceIds.thumbnail;
                AppCompatImageView thumbnail = (AppCompatImageView) ViewBindings.findChildViewById(v, id);
                if (thumbnail != null) {
                    // The date text is found under labelText, so the layout must give its date
                    // view that ID.
                    id = ResourceIds.labelText;
                    AppCompatTextView dateText = (AppCompatTextView) ViewBindings.findChildViewById(v, id);
                    if (dateText != null) {
                        return new CatchesListTileBinding(
                                (ConstraintLayout) v,
                                content, tile,
                                thumbnail,
                                dateText);
                    }
                }
            }
        }
        String missingId = v.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Convenience form with no parent: the root gets no layout params from a parent and is never
     * attached, leaving the caller to add it.
     */
    public static CatchesListTileBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true needs a non-null parent, because the root is inflated unattached and
     * then added with parent.addView. Inflating unattached keeps bind working on the layout's own
     * root.
     */
    public static CatchesListTileBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.catchesListTile, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

}
