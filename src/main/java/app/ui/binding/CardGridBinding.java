/*
 * Holds direct references to the views of the card-grid layout so callers can reach them without
 * repeated id lookups. inflate creates the layout from LayoutIds.cardGrid and passes the new root
 * to bind, and bind can also be called on a view inflated elsewhere. bind resolves forty child
 * views by id. It stops at the first one it cannot find and throws. Only when every lookup
 * succeeds does it pass them all to the private constructor. Every field is final and set once, so
 * a binding keeps pointing at the views found during bind even if the hierarchy is changed later.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ResourceIds;

public final class CardGridBinding implements ViewBinding {

    /**
     * The view bind was called on, already cast to ConstraintLayout. It stays private and is
     * exposed only through getRoot, while the children are public fields.
     */
    private final ConstraintLayout root;

    /**
     * Like every public field here, each card is non-null once construction succeeds, because bind
     * refuses to build the object if any lookup returned null.
     */
    public final CardView cardOne;

    public final CardView cardThree;

    public final CardView cardTwo;

    public final ConstraintLayout contentLayout;

    /**
     * There are twenty-five guideline fields numbered 1 to 25. They are declared here in lexical
     * order (1, 10, 11 … 19, 2, 20 …), while bind and the constructor take them in numeric order,
     * so match them by name, not by position, when editing.
     */
    public final Guideline guideline1;

    public final Guideline guideline10;

    public final Guideline guideline11;

    public final Guideline guideline12;

    public final Guideline guideline13;

    public final Guideline guideline14;

    public final Guideline guideline15;

    public final Guideline guideline16;

    public final Guideline guideline17;

    public final Guideline guideline18;

    public final Guideline guideline19;

    public final Guideline guideline2;

    public final Guideline guideline20;

    public final Guideline guideline21;

    public final Guideline guideline22;

    public final Guideline guideline23;

    public final Guideline guideline24;

    public final Guideline guideline25;

    public final Guideline guideline3;

    public final Guideline guideline4;

    public final Guideline guideline5;

    public final Guideline guideline6;

    public final Guideline guideline7;

    public final Guideline guideline8;

    public final Guideline guideline9;

    /**
     * divider and separator are typed as plain View, so bind does no cast on them and accepts a
     * view of any class carrying those ids.
     */
    public final View divider;

    public final View separator;

    /**
     * bind casts each lookup result to its field's type. If the layout gives one of these ids to
     * an unrelated view class, bind fails with ClassCastException rather than the missing-view
     * error.
     */
    public final AppCompatImageView iconFour;

    public final AppCompatImageView iconOne;

    public final AppCompatImageView iconThree;

    public final AppCompatImageView iconTwo;

    public final AppCompatTextView textFive;

    public final AppCompatTextView textFour;

    public final AppCompatTextView textThree;

    public final AppCompatTextView titleOne;

    public final AppCompatTextView titleTwo;

    /**
     * The constructor is private, so instances come only from bind. Parameters follow neither the
     * field order nor a per-type grouping: cards, contentLayout, guidelines 1 to 25, divider,
     * separator, then iconOne, titleOne, iconTwo and so on. Many parameters share a type
     * (twenty-five Guideline, five AppCompatTextView), so swapping two of them at the call site
     * still compiles and silently binds the wrong views.
     */
    private CardGridBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cardOne,
            @NonNull CardView cardTwo, @NonNull CardView cardThree,
            @NonNull ConstraintLayout contentLayout, @NonNull Guideline guideline1,
            @NonNull Guideline guideline2, @NonNull Guideline guideline3,
            @NonNull Guideline guideline4, @NonNull Guideline guideline5,
            @NonNull Guideline guideline6, @NonNull Guideline guideline7,
            @NonNull Guideline guideline8, @NonNull Guideline guideline9,
            @NonNull Guideline guideline10, @NonNull Guideline guideline11,
            @NonNull Guideline guideline12, @NonNull Guideline guideline13,
            @NonNull Guideline guideline14, @NonNull Guideline guideline15,
            @NonNull Guideline guideline16, @NonNull Guideline guideline17,
            @NonNull Guideline guideline18, @NonNull Guideline guideline19,
            @NonNull Guideline guideline20, @NonNull Guideline guideline21,
            @NonNull Guideline guideline22, @NonNull Guideline guideline23,
            @NonNull Guideline guideline24, @NonNull Guideline guideline25, @NonNull View divider,
            @NonNull View separator, @NonNull AppCompatImageView iconOne,
            @NonNull AppCompatTextView titleOne, @NonNull AppCompatImageView iconTwo,
            @NonNull AppCompatTextView titleTwo, @NonNull AppCompatTextView textThree,
            @NonNull AppCompatTextView textFour, @NonNull AppCompatImageView iconThree,
            @NonNull AppCompatImageView iconFour, @NonNull AppCompatTextView textFive) {
        this.root = rootView;
        this.cardOne = cardOne;
        this.cardTwo = cardTwo;
        this.cardThree = cardThree;
        this.contentLayout = contentLayout;
        this.guideline1 = guideline1;
        this.guideline2 = guideline2;
        this.guideline3 = guideline3;
        this.guideline4 = guideline4;
        this.guideline5 = guideline5;
        this.guideline6 = guideline6;
        this.guideline7 = guideline7;
        this.guideline8 = guideline8;
        this.guideline9 = guideline9;
        this.guideline10 = guideline10;
        this.guideline11 = guideline11;
        this.guideline12 = guideline12;
        this.guideline13 = guideline13;
        this.guideline14 = guideline14;
        this.guideline15 = guideline15;
        this.guideline16 = guideline16;
        this.guideline17 = guideline17;
        this.guideline18 = guideline18;
        this.guideline19 = guideline19;
        this.guideline20 = guideline20;
        this.guideline21 = guideline21;
        this.guideline22 = guideline22;
        this.guideline23 = guideline23;
        this.guideline24 = guideline24;
        this.guideline25 = guideline25;
        this.divider = divider;
        this.separator = separator;
        this.iconOne = iconOne;
        this.titleOne = titleOne;
        this.iconTwo = iconTwo;
        this.titleTwo = titleTwo;
        this.textThree = textThree;
        this.textFour = textFour;
        this.iconThree = iconThree;
        this.iconFour = iconFour;
        this.textFive = textFive;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Builds a binding from an already inflated tree. ViewBindings.findChildViewById searches the
     * views beneath rootView, not rootView itself, and returns null when nothing matches. Each
     * lookup is checked before the next starts, so the reported id is the first absent one in this
     * lookup order. For example, if both guideline3 and iconOne are absent, the message names
     * guideline3.
     */
    @NonNull
    public static CardGridBinding bind(@NonNull View rootView) {
        // Looks up each required child in turn; the first one missing leaves its id in "id".
        int id;
        // Leaving this block through break skips the return at its end and falls through to the
        // throw below. The block cannot complete normally, because its last statement is a return.
        missingId: {
            id = ResourceIds.cardOne;
            // The cast is applied to the raw lookup result. A null passes a reference cast without
            // error, so the null check that follows still catches a missing view.
            CardView cardOne = (CardView) ViewBindings.findChildViewById(rootView, id);
            if (cardOne == null) {
                break missingId;
            }

            id = ResourceIds.cardTwo;
            CardView cardTwo = (CardView) ViewBindings.findChildViewById(rootView, id);
            if (cardTwo == null) {
                break missingId;
            }

            id = ResourceIds.cardThree;
            CardView cardThree = (CardView) ViewBindings.findChildViewById(rootView, id);
            if (cardThree == null) {
                break missingId;
            }

            id = ResourceIds.contentLayout;
            ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            // Guidelines are looked up in numeric order 1 to 25, each with the same find, cast and
            // null-check step. Adding one means adding a field, a lookup here, a constructor
            // parameter and a matching argument in the same relative position.
            id = ResourceIds.guideline1;
            Guideline guideline1 = (Guideline) ViewBindings.findChildViewById(rootView, id);
            if (guideline1 == null) {
                break missingId;
            }

            id = ResourceIds.guideline2;
            Guideline guideline2 = (Guideline) ViewBindings.findChildViewById(rootView, id);
            if (guideline2 == null) {
                break missingId;
            }

            id = ResourceIds.guideline3;
            Guideline guideline3 = (Guideline) ViewBindings.findChildViewById(rootView, id);
            if (guideline3 == null) {
                break missingId;
            }

            id = ResourceIds.guideline4;
            Guideline guideline4 = (Guideline) ViewBindings.findChildViewById(rootView, id);
            if (guideline4 == null) {
                break missingId;
            }

            id = ResourceIds.guideline5;
            Guideline guideline5 = (Guideline) ViewBindings.findChildViewById(rootView, id);
            if (guideline5 == null) {
                break missingId;
            }

            id = ResourceIds.guideline6;
            Guideline guideline6 = (Guideline) ViewBindings.findChildViewById(rootView, id);
            if (guideline6 == null) {
                break missingId;
            }

            id = ResourceIds.guideline7;
            Guideline guideline7 = (Guideline) ViewBindings.findChildViewById(rootView, id);
            if (guideline7 == null) {
                break missingId;
            }

            id = ResourceIds.guideline8;
            Guideline guideline8 = (Guideline) ViewBindings.findChildViewById(rootView, id);
            if (guideline8 == null) {
                break missingId;
            }

            id = ResourceIds.guideline9;
            Guideline guideline9 = (Guideline) ViewBindings.findChildViewById(rootView, id);
            if (guideline9 == null) {
                break missingId;
            }

            id = ResourceIds.guideline10;
            Guideline guideline10 = (Guideline) ViewBindings.findChildViewById(rootView, id);
            if (guideline10 == null) {
                break missingId;
            }

            id = ResourceIds.guideline11;
            Guideline guideline11 = (Guideline) ViewBindings.findChildViewById(rootView, id);
            if (guideline11 == null) {
                break missingId;
            }

            id = ResourceIds.guideline12;
            Guideline guideline12 = (Guideline) ViewBindings.findChildViewById(rootView, id);
            if (guideline12 == null) {
                break missingId;
            }

            id = ResourceIds.guideline13;
            Guideline guideline13 = (Guideline) ViewBindings.findChildViewById(rootView, id);
            if (guideline13 == null) {
                break missingId;
            }

            id = ResourceIds.guideline14;
            Guideline guideline14 = (Guideline) ViewBindings.findChildViewById(rootView, id);
            if (guideline14 == null) {
                break missingId;
            }

            id = ResourceIds.guideline15;
            Guideline guideline15 = (Guideline) ViewBindings.findChildViewById(rootView, id);
            if (guideline15 == null) {
                break missingId;
            }

            id = ResourceIds.guideline16;
            Guideline guideline16 = (Guideline) ViewBindings.findChildViewById(rootView, id);
            if (guideline16 == null) {
                break missingId;
            }

            id = ResourceIds.guideline17;
            Guideline guideline17 = (Guideline) ViewBindings.findChildViewById(rootView, id);
            if (guideline17 == null) {
                break missingId;
            }

            id = ResourceIds.guideline18;
            Guideline guideline18 = (Guideline) ViewBindings.findChildViewById(rootView, id);
            if (guideline18 == null) {
                break missingId;
            }

            id = ResourceIds.guideline19;
            Guideline guideline19 = (Guideline) ViewBindings.findChildViewById(rootView, id);
            if (guideline19 == null) {
                break missingId;
            }

            id = ResourceIds.guideline20;
            Guideline guideline20 = (Guideline) ViewBindings.findChildViewById(rootView, id);
            if (guideline20 == null) {
                break missingId;
            }

            id = ResourceIds.guideline21;
            Guideline guideline21 = (Guideline) ViewBindings.findChildViewById(rootView, id);
            if (guideline21 == null) {
                break missingId;
            }

            id = ResourceIds.guideline22;
            Guideline guideline22 = (Guideline) ViewBindings.findChildViewById(rootView, id);
            if (guideline22 == null) {
                break missingId;
            }

            id = ResourceIds.guideline23;
            Guideline guideline23 = (Guideline) ViewBindings.findChildViewById(rootView, id);
            if (guideline23 == null) {
                break missingId;
            }

            id = ResourceIds.guideline24;
            Guideline guideline24 = (Guideline) ViewBindings.findChildViewById(rootView, id);
            if (guideline24 == null) {
                break missingId;
            }

            id = ResourceIds.guideline25;
            Guideline guideline25 = (Guideline) ViewBindings.findChildViewById(rootView, id);
            if (guideline25 == null) {
                break missingId;
            }

            id = ResourceIds.divider;
            // No cast is needed here, since the lookup already returns a View, which matches the
            // field type.
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = ResourceIds.separator;
            View separator = ViewBindings.findChildViewById(rootView, id);
            if (separator == null) {
                break missingId;
            }

            id = ResourceIds.iconOne;
            AppCompatImageView iconOne = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (iconOne == null) {
                break missingId;
            }

            id = ResourceIds.titleOne;
            AppCompatTextView titleOne = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (titleOne == null) {
                break missingId;
            }

            id = ResourceIds.iconTwo;
            AppCompatImageView iconTwo = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (iconTwo == null) {
                break missingId;
            }

            id = ResourceIds.titleTwo;
            AppCompatTextView titleTwo = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (titleTwo == null) {
                break missingId;
            }

            id = ResourceIds.textThree;
            AppCompatTextView textThree = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (textThree == null) {
                break missingId;
            }

            id = ResourceIds.textFour;
            AppCompatTextView textFour = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (textFour == null) {
                break missingId;
            }

            id = ResourceIds.iconThree;
            AppCompatImageView iconThree = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (iconThree == null) {
                break missingId;
            }

            id = ResourceIds.iconFour;
            AppCompatImageView iconFour = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (iconFour == null) {
                break missingId;
            }

            id = ResourceIds.textFive;
            AppCompatTextView textFive = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (textFive == null) {
                break missingId;
            }

            // This line is reached only when all forty lookups returned non-null. The cast of
            // rootView to ConstraintLayout happens last, so a root of another class fails with
            // ClassCastException only after every child was found. The arguments must appear in
            // exactly the constructor's parameter order.
            return new CardGridBinding((ConstraintLayout) rootView, cardOne, cardTwo, cardThree,
                    contentLayout, guideline1, guideline2, guideline3, guideline4, guideline5,
                    guideline6, guideline7, guideline8, guideline9, guideline10, guideline11,
                    guideline12, guideline13, guideline14, guideline15, guideline16, guideline17,
                    guideline18, guideline19, guideline20, guideline21, guideline22, guideline23,
                    guideline24, guideline25, divider, separator, iconOne, titleOne, iconTwo,
                    titleTwo, textThree, textFour, iconThree, iconFour, textFive);
        }
        // id still holds the constant of the lookup that failed, because each step assigns it
        // before searching and nothing changes it after the break. getResourceName expands it into
        // the package:type/entry form used in the message. The local String shares its name with
        // the block label, which Java keeps in a separate namespace.
        String missingId = rootView.getResources().getResourceName(id);
        // The exception type is NullPointerException even though nothing was dereferenced, so code
        // that wants to handle a missing view must catch that type and read the resource name from
        // the message.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static CardGridBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is given to the inflater with attach set to false. The root therefore gets layout
        // parameters generated by parent, while the call still returns the layout root itself
        // rather than parent.
        View root = inflater.inflate(LayoutIds.cardGrid, parent, false);
        // With attachToParent true, parent must be non-null, because addView is called on it
        // directly. The view is added before bind runs, so if bind then throws, the unbound view
        // stays attached to parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
