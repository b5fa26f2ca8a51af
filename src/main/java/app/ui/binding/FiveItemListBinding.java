/*
 * Binds a layout rooted in a LinearLayoutCompat that holds five repeated item views. Each item is
 * wrapped in its own ImageTextItemBinding2, so its image, title and footer are reachable as
 * fields. bind walks the five item ids in order and nests the item bindings. inflate creates the
 * layout from LayoutIds.layoutFiveItemList and binds it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ResourceIds;

public final class FiveItemListBinding implements ViewBinding {
    private final LinearLayoutCompat rootView;

    public final ImageTextItemBinding2 firstItem;

    public final ImageTextItemBinding2 secondItem;

    public final ImageTextItemBinding2 thirdItem;

    public final ImageTextItemBinding2 fourthItem;

    public final ImageTextItemBinding2 fifthItem;

    private FiveItemListBinding(LinearLayoutCompat rootView, ImageTextItemBinding2 firstItem,
            ImageTextItemBinding2 secondItem, ImageTextItemBinding2 thirdItem,
            ImageTextItemBinding2 fourthItem, ImageTextItemBinding2 fifthItem) {
        this.rootView = rootView;
        this.firstItem = firstItem;
        this.secondItem = secondItem;
        this.thirdItem = thirdItem;
        this.fourthItem = fourthItem;
        this.fifthItem = fifthItem;
    }

    @Override
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    /**
     * Each item is bound as soon as it is found, before the next item id is looked up. A missing
     * view inside an item therefore throws from ImageTextItemBinding2.bind, with that item's inner
     * id in the message, even if later items are also missing. For example, a first item that
     * lacks its title view reports ResourceIds.itemTitle, never ResourceIds.secondItem.
     */
    public static FiveItemListBinding bind(View view) {
        int id = ResourceIds.firstItem;
        View firstItem = ViewBindings.findChildViewById(view, id);
        if (firstItem != null) {
            ImageTextItemBinding2 binding1 = ImageTextItemBinding2.bind(firstItem);
            id = ResourceIds.secondItem;
            View secondItem = ViewBindings.findChildViewById(view, id);
            if (secondItem != null) {
                ImageTextItemBinding2 binding2 = ImageTextItemBinding2.bind(secondItem);
                id = ResourceIds.thirdItem;
                View thirdItem = ViewBindings.findChildViewById(view, id);
                if (thirdItem != null) {
                    ImageTextItemBinding2 binding3 = ImageTextItemBinding2.bind(thirdItem);
                    id = ResourceIds.fourthItem;
                    View fourthItem = ViewBindings.findChildViewById(view, id);
                    if (fourthItem != null) {
                        ImageTextItemBinding2 binding4 = ImageTextItemBinding2.bind(fourthItem);
                        id = ResourceIds.fifthItem;
                        View fifthItem = ViewBindings.findChildViewById(view, id);
                        if (fifthItem != null) {
                            ImageTextItemBinding2 binding5 = ImageTextItemBinding2.bind(fifthItem);
                            return new FiveItemListBinding((LinearLayoutCompat) view, binding1, binding2, binding3, binding4, binding5);
                        }
                    }
                }
            }
        }
        // Reached when one of the five item views itself is absent. id then holds that item's id,
        // such as ResourceIds.thirdItem when the first two were found.
        throw new NullPointerException(
                "Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static FiveItemListBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // parent only provides layout parameters here. Attaching happens below and needs a
        // non-null parent.
        View root = inflater.inflate(LayoutIds.layoutFiveItemList, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

}
