/*
 * Binds the tools hub layout, whose ConstraintLayout root must contain 41 children: four tool
 * screen views, cards, labels, icons, two linear layouts, two nested ConstraintLayouts, a button
 * and ten guidelines. inflate creates the layout from LayoutIds.toolsHubLayout and passes the root
 * to bind, which looks up each child in its own order, different from the field and constructor
 * orders, and stops at the first one not found. Six children are found as plain views and then
 * bound through ToolsHubCardView.bind, so those fields hold nested bindings. All fields are final
 * and set only in the private constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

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
import com.evlarix.fishingcalendarlt.ui.tools.identify.IdentifyScreenView;
import com.evlarix.fishingcalendarlt.ui.tools.knots.KnotsScreenView;
import com.evlarix.fishingcalendarlt.ui.tools.library.LibraryScreenView;
import com.evlarix.fishingcalendarlt.ui.tools.lines.LinesScreenView;

public final class ToolsHubBinding implements ViewBinding {
    /**
     * Private and returned by getRoot; bind casts the root to ConstraintLayout only after all 41
     * lookups have passed.
     */
    private final ConstraintLayout rootLayout;

    /**
     * identifyView, knotsView, libraryView and linesView are held as their own view types; the
     * cast happens where findChildViewById's generic result is assigned, so a view of another
     * class under the same id fails with a ClassCastException.
     */
    public final IdentifyScreenView identifyView;

    public final AppCompatTextView labelOne;

    public final AppCompatTextView labelTwo;

    /**
     * containerOne and containerTwo are nested ConstraintLayouts, separate views from the root in
     * rootLayout, and each is required.
     */
    public final ConstraintLayout containerOne;

    public final ConstraintLayout containerTwo;

    public final AppCompatTextView labelFive;

    public final CardView cardThree;

    /**
     * Found directly as a LinearLayout; it is looked up right after the two section bindings,
     * firstSection and secondSection.
     */
    public final LinearLayout sectionLayout;

    /**
     * Holds what ToolsHubCardView.bind returned for the view with id ResourceIds.firstSection, not
     * the view itself; secondSection and the four cardItem fields work the same way.
     */
    public final ToolsHubCardView firstSection;

    public final ToolsHubCardView secondSection;

    /**
     * Typed as Guideline, like the seven numbered guidelines, guidelineStart and guidelineEnd;
     * bind requires each of these ten to be present.
     */
    public final Guideline bottomSection;

    /**
     * The only image field typed as plain ImageView rather than AppCompatImageView, so any
     * ImageView with this id passes the cast.
     */
    public final ImageView logoImage;

    public final AppCompatButton actionButton;

    public final AppCompatTextView titleText;

    public final ToolsHubCardView cardItemOne;

    public final ToolsHubCardView cardItemTwo;

    public final ToolsHubCardView cardItemThree;

    public final ToolsHubCardView cardItemFour;

    public final LinearLayout bottomLayout;

    public final Guideline guidelineSeven;

    public final Guideline guidelineSix;

    public final Guideline guidelineStart;

    public final AppCompatImageView iconThree;

    public final AppCompatImageView iconImage;

    public final Guideline guidelineFive;

    public final Guideline guidelineFour;

    public final KnotsScreenView knotsView;

    public final CardView topCard;

    public final AppCompatImageView firstIcon;

    public final AppCompatTextView labelThree;

    public final LibraryScreenView libraryView;

    public final AppCompatImageView secondIcon;

    public final Guideline guidelineOne;

    public final Guideline guidelineThree;

    public final AppCompatTextView labelFour;

    public final LinesScreenView linesView;

    public final Guideline guidelineTwo;

    public final CardView cardOne;

    public final CardView cardTwo;

    public final AppCompatImageView cornerIcon;

    public final Guideline guidelineEnd;

    /**
     * Parameter order differs from both the field declarations and the lookup order in bind. Many
     * neighbours share a type, with ten Guidelines, six text views and six ToolsHubCardView
     * values, so a misordered argument in the call at the end of bind still compiles and silently
     * puts a view in the wrong field; for example guidelineSix comes before guidelineOne here.
     */
    private ToolsHubBinding(ConstraintLayout rootLayout, ConstraintLayout containerOne,
            ConstraintLayout containerTwo, IdentifyScreenView identifyView, KnotsScreenView knotsView,
            LibraryScreenView libraryView, LinesScreenView linesView, AppCompatTextView labelOne,
            AppCompatTextView labelTwo, AppCompatTextView labelThree, AppCompatTextView labelFour,
            AppCompatTextView labelFive, CardView topCard, CardView cardOne, CardView cardTwo,
            CardView cardThree, ToolsHubCardView cardItemOne, ToolsHubCardView cardItemTwo,
            ToolsHubCardView cardItemThree, ToolsHubCardView cardItemFour, AppCompatTextView titleText,
            AppCompatImageView firstIcon, AppCompatImageView secondIcon, AppCompatImageView iconThree,
            AppCompatImageView iconImage, ImageView logoImage, AppCompatImageView cornerIcon,
            AppCompatButton actionButton, Guideline guidelineSix,
            Guideline guidelineOne, Guideline guidelineTwo, Guideline guidelineThree,
            Guideline guidelineFour, Guideline guidelineFive, Guideline guidelineSeven,
            LinearLayout bottomLayout, LinearLayout sectionLayout, ToolsHubCardView firstSection,
            ToolsHubCardView secondSection, Guideline guidelineStart, Guideline guidelineEnd,
            Guideline bottomSection) {
        this.rootLayout = rootLayout;
        this.containerOne = containerOne;
        this.containerTwo = containerTwo;
        this.identifyView = identifyView;
        this.knotsView = knotsView;
        this.libraryView = libraryView;
        this.linesView = linesView;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.labelFour = labelFour;
        this.labelFive = labelFive;
        this.topCard = topCard;
        this.cardOne = cardOne;
        this.cardTwo = cardTwo;
        this.cardThree = cardThree;
        this.cardItemOne = cardItemOne;
        this.cardItemTwo = cardItemTwo;
        this.cardItemThree = cardItemThree;
        this.cardItemFour = cardItemFour;
        this.titleText = titleText;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.iconThree = iconThree;
        this.iconImage = iconImage;
        this.logoImage = logoImage;
        this.cornerIcon = cornerIcon;
        this.actionButton = actionButton;
        this.guidelineSix = guidelineSix;
        this.guidelineOne = guidelineOne;
        this.guidelineTwo = guidelineTwo;
        this.guidelineThree = guidelineThree;
        this.guidelineFour = guidelineFour;
        this.guidelineFive = guidelineFive;
        this.guidelineSeven = guidelineSeven;
        this.bottomLayout = bottomLayout;
        this.sectionLayout = sectionLayout;
        this.firstSection = firstSection;
        this.secondSection = secondSection;
        this.guidelineStart = guidelineStart;
        this.guidelineEnd = guidelineEnd;
        this.bottomSection = bottomSection;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    public static ToolsHubBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The inflater is never asked to attach; when attachToParent is true the root is added
        // with addView afterwards, so parent must then be non-null.
        View root = inflater.inflate(LayoutIds.toolsHubLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ToolsHubBinding bind(View rootView) {
        // Reassigned before every lookup so that, after a break out of the labelled block, it
        // still holds the id that came back null; a new lookup must set it first or a failure
        // would be reported under the previous view's name.
        int id;
        missingId: {
            // Lookups run in this order and the first null ends the block, so if both topCard and
            // bottomLayout were absent the exception would name topCard, and no lookup after the
            // failing one is attempted.
            id = ResourceIds.topCard;
            CardView topCard = ViewBindings.findChildViewById(rootView, id);
            if (topCard == null) {
                break missingId;
            }
            id = ResourceIds.guidelineStart;
            Guideline guidelineStart = ViewBindings.findChildViewById(rootView, id);
            if (guidelineStart == null) {
                break missingId;
            }
            id = ResourceIds.guidelineEnd;
            Guideline guidelineEnd = ViewBindings.findChildViewById(rootView, id);
            if (guidelineEnd == null) {
                break missingId;
            }
            id = ResourceIds.actionButton;
            AppCompatButton actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }
            id = ResourceIds.iconImage;
            AppCompatImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }
            id = ResourceIds.logoImage;
            ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
            if (logoImage == null) {
                break missingId;
            }
            id = ResourceIds.titleText;
            AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }
            id = ResourceIds.firstSection;
            // Fetched as a plain View because the field holds a ToolsHubCardView; the null check
            // runs before ToolsHubCardView.bind, so that call never receives null from here.
            View firstSectionView = ViewBindings.findChildViewById(rootView, id);
            if (firstSectionView == null) {
                break missingId;
            }
            // Bound immediately after its own check and before the remaining lookups, so this
            // nested binding is already created when a later child turns out to be missing and the
            // method throws.
            ToolsHubCardView firstSection = ToolsHubCardView.bind(firstSectionView);
            id = ResourceIds.secondSection;
            View secondSectionView = ViewBindings.findChildViewById(rootView, id);
            if (secondSectionView == null) {
                break missingId;
            }
            ToolsHubCardView secondSection = ToolsHubCardView.bind(secondSectionView);
            id = ResourceIds.sectionLayout;
            LinearLayout sectionLayout = ViewBindings.findChildViewById(rootView, id);
            if (sectionLayout == null) {
                break missingId;
            }
            id = ResourceIds.bottomSection;
            Guideline bottomSection = ViewBindings.findChildViewById(rootView, id);
            if (bottomSection == null) {
                break missingId;
            }
            // The guidelines are not fetched in numeric order: guidelineThree is checked before
            // guidelineTwo, and guidelineSix, Seven, Four and Five come much later, which decides
            // which one a failure names.
            id = ResourceIds.guidelineOne;
            Guideline guidelineOne = ViewBindings.findChildViewById(rootView, id);
            if (guidelineOne == null) {
                break missingId;
            }
            id = ResourceIds.guidelineThree;
            Guideline guidelineThree = ViewBindings.findChildViewById(rootView, id);
            if (guidelineThree == null) {
                break missingId;
            }
            id = ResourceIds.guidelineTwo;
            Guideline guidelineTwo = ViewBindings.findChildViewById(rootView, id);
            if (guidelineTwo == null) {
                break missingId;
            }
            id = ResourceIds.identifyView;
            // As with every typed lookup here, the result is cast to IdentifyScreenView at this
            // assignment, so a wrong view class under this id throws a ClassCastException instead
            // of the missing-view exception.
            IdentifyScreenView identifyView = ViewBindings.findChildViewById(rootView, id);
            if (identifyView == null) {
                break missingId;
            }
            id = ResourceIds.firstIcon;
            AppCompatImageView firstIcon = ViewBindings.findChildViewById(rootView, id);
            if (firstIcon == null) {
                break missingId;
            }
            id = ResourceIds.secondIcon;
            AppCompatImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
            if (secondIcon == null) {
                break missingId;
            }
            id = ResourceIds.cardOne;
            CardView cardOne = ViewBindings.findChildViewById(rootView, id);
            if (cardOne == null) {
                break missingId;
            }
            id = ResourceIds.cardTwo;
            CardView cardTwo = ViewBindings.findChildViewById(rootView, id);
            if (cardTwo == null) {
                break missingId;
            }
            id = ResourceIds.cardThree;
            CardView cardThree = ViewBindings.findChildViewById(rootView, id);
            if (cardThree == null) {
                break missingId;
            }
            id = ResourceIds.cornerIcon;
            AppCompatImageView cornerIcon = ViewBindings.findChildViewById(rootView, id);
            if (cornerIcon == null) {
                break missingId;
            }
            id = ResourceIds.guidelineSeven;
            Guideline guidelineSeven = ViewBindings.findChildViewById(rootView, id);
            if (guidelineSeven == null) {
                break missingId;
            }
            id = ResourceIds.knotsView;
            KnotsScreenView knotsView = ViewBindings.findChildViewById(rootView, id);
            if (knotsView == null) {
                break missingId;
            }
            id = ResourceIds.labelOne;
            AppCompatTextView labelOne = ViewBindings.findChildViewById(rootView, id);
            if (labelOne == null) {
                break missingId;
            }
            id = ResourceIds.labelTwo;
            AppCompatTextView labelTwo = ViewBindings.findChildViewById(rootView, id);
            if (labelTwo == null) {
                break missingId;
            }
            id = ResourceIds.iconThree;
            AppCompatImageView iconThree = ViewBindings.findChildViewById(rootView, id);
            if (iconThree == null) {
                break missingId;
            }
            id = ResourceIds.guidelineSix;
            Guideline guidelineSix = ViewBindings.findChildViewById(rootView, id);
            if (guidelineSix == null) {
                break missingId;
            }
            id = ResourceIds.labelThree;
            AppCompatTextView labelThree = ViewBindings.findChildViewById(rootView, id);
            if (labelThree == null) {
                break missingId;
            }
            id = ResourceIds.libraryView;
            LibraryScreenView libraryView = ViewBindings.findChildViewById(rootView, id);
            if (libraryView == null) {
                break missingId;
            }
            id = ResourceIds.labelFour;
            AppCompatTextView labelFour = ViewBindings.findChildViewById(rootView, id);
            if (labelFour == null) {
                break missingId;
            }
            id = ResourceIds.linesView;
            LinesScreenView linesView = ViewBindings.findChildViewById(rootView, id);
            if (linesView == null) {
                break missingId;
            }
            id = ResourceIds.containerOne;
            ConstraintLayout containerOne = ViewBindings.findChildViewById(rootView, id);
            if (containerOne == null) {
                break missingId;
            }
            id = ResourceIds.containerTwo;
            ConstraintLayout containerTwo = ViewBindings.findChildViewById(rootView, id);
            if (containerTwo == null) {
                break missingId;
            }
            id = ResourceIds.labelFive;
            AppCompatTextView labelFive = ViewBindings.findChildViewById(rootView, id);
            if (labelFive == null) {
                break missingId;
            }
            id = ResourceIds.cardItemOne;
            // The four cardItem children repeat the section pattern: each is found as a plain
            // View, null-checked, then handed to ToolsHubCardView.bind before the next lookup
            // begins.
            View cardItemOneView = ViewBindings.findChildViewById(rootView, id);
            if (cardItemOneView == null) {
                break missingId;
            }
            ToolsHubCardView cardItemOne = ToolsHubCardView.bind(cardItemOneView);
            id = ResourceIds.cardItemTwo;
            View cardItemTwoView = ViewBindings.findChildViewById(rootView, id);
            if (cardItemTwoView == null) {
                break missingId;
            }
            ToolsHubCardView cardItemTwo = ToolsHubCardView.bind(cardItemTwoView);
            id = ResourceIds.cardItemThree;
            View cardItemThreeView = ViewBindings.findChildViewById(rootView, id);
            if (cardItemThreeView == null) {
                break missingId;
            }
            ToolsHubCardView cardItemThree = ToolsHubCardView.bind(cardItemThreeView);
            id = ResourceIds.cardItemFour;
            View cardItemFourView = ViewBindings.findChildViewById(rootView, id);
            if (cardItemFourView == null) {
                break missingId;
            }
            ToolsHubCardView cardItemFour = ToolsHubCardView.bind(cardItemFourView);
            id = ResourceIds.guidelineFour;
            Guideline guidelineFour = ViewBindings.findChildViewById(rootView, id);
            if (guidelineFour == null) {
                break missingId;
            }
            id = ResourceIds.guidelineFive;
            Guideline guidelineFive = ViewBindings.findChildViewById(rootView, id);
            if (guidelineFive == null) {
                break missingId;
            }
            id = ResourceIds.bottomLayout;
            LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
            if (bottomLayout == null) {
                break missingId;
            }
            // Reached only once all 41 lookups are non-null; rootView is cast to ConstraintLayout
            // here, and the arguments must follow the constructor's parameter order, not the
            // lookup order above.
            return new ToolsHubBinding((ConstraintLayout) rootView, containerOne, containerTwo,
                    identifyView, knotsView, libraryView, linesView,
                    labelOne, labelTwo, labelThree, labelFour, labelFive,
                    topCard, cardOne, cardTwo, cardThree,
                    cardItemOne, cardItemTwo, cardItemThree, cardItemFour,
                    titleText, firstIcon, secondIcon, iconThree,
                    iconImage, logoImage, cornerIcon, actionButton,
                    guidelineSix, guidelineOne, guidelineTwo, guidelineThree,
                    guidelineFour, guidelineFive, guidelineSeven, bottomLayout,
                    sectionLayout, firstSection, secondSection,
                    guidelineStart, guidelineEnd, bottomSection);
        }
        // id still holds the failed lookup's id; getResourceName turns it into its full
        // package:type/entry name for the message, and the NullPointerException propagates to the
        // caller of bind or inflate.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
