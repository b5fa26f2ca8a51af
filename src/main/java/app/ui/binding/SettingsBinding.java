/*
 * Binds a settings screen whose ConstraintLayout root holds text and image views, nested
 * ConstraintLayouts, a button, a ScrollView, a ProfileView, switches of two different classes, and
 * six included rows, each wrapped in its own IconTitleItemBinding. inflate inflates the layout
 * detached, optionally adds it to the parent, and passes the view to bind. bind walks one fixed
 * sequence of ids, keeps each found view in a local, and binds each included row the moment it is
 * found. It then passes every local to the private constructor in that same order, and the first
 * id it cannot find ends the walk with a NullPointerException naming that id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import androidx.appcompat.widget.SwitchCompat;
import com.evlarix.fishingcalendarlt.ui.settings.ProfileView;
import app.res.LayoutIds;
import app.res.ResourceIds;

public final class SettingsBinding implements ViewBinding {
    /**
     * Exposed only through getRoot; its type comes from the cast in bind, which requires the
     * settings layout's root element to be a ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Included rows are stored as the IconTitleItemBinding built in bind, not as the row views
     * themselves.
     */
    @NonNull
    public final IconTitleItemBinding headerRow;

    /**
     * Looked up by icon_image under the screen root; it is not any row's iconImage, which each
     * IconTitleItemBinding finds under item_icon_image inside its own row.
     */
    @NonNull
    public final AppCompatImageView iconImage;

    /**
     * Each ConstraintLayout field, like this one, is cast from the view found under its id, so any
     * other ViewGroup class there fails in bind with ClassCastException rather than with the
     * missing-view message.
     */
    @NonNull
    public final ConstraintLayout sectionLayout;

    /**
     * Looked up by title_text; each row's titleText is a different view, found under
     * item_title_text within that row.
     */
    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public final ConstraintLayout introLayout;

    /**
     * The only button here; bind casts the view at action_button to AppCompatButton, so the layout
     * element must be that class or a subclass.
     */
    @NonNull
    public final AppCompatButton actionButton;

    @NonNull
    public final ConstraintLayout switchLayout;

    /**
     * This is a platform Switch, unlike the four SwitchCompat fields below. The layout element for
     * toggle_switch must be a Switch, or the cast in bind fails with ClassCastException.
     */
    @NonNull
    public final Switch toggleSwitch;

    /**
     * Like every AppCompatTextView field, this one is cast in bind, so the view under its id must
     * be an AppCompatTextView or a subclass of it.
     */
    @NonNull
    public final AppCompatTextView subtitleText;

    @NonNull
    public final AppCompatTextView valueText;

    @NonNull
    public final AppCompatTextView labelText;

    @NonNull
    public final AppCompatTextView summaryText;

    @NonNull
    public final AppCompatTextView detailText;

    @NonNull
    public final ConstraintLayout footerLayout;

    @NonNull
    public final AppCompatImageView arrowImage;

    @NonNull
    public final AppCompatTextView footerText;

    /**
     * Reached through its own binding, so rowTwo.titleText and rowTwo.iconImage were found by
     * searching only inside the view at row_two.
     */
    @NonNull
    public final IconTitleItemBinding rowTwo;

    @NonNull
    public final IconTitleItemBinding rowThree;

    /**
     * bind looks up flag_image through menu_image in declaration order directly after row_three,
     * so the first absent one among them is the one reported.
     */
    @NonNull
    public final AppCompatImageView flagImage;

    @NonNull
    public final AppCompatImageView badgeImage;

    @NonNull
    public final AppCompatImageView starImage;

    @NonNull
    public final AppCompatImageView checkImage;

    @NonNull
    public final AppCompatImageView shareImage;

    @NonNull
    public final AppCompatImageView infoImage;

    @NonNull
    public final AppCompatImageView helpImage;

    @NonNull
    public final AppCompatImageView closeImage;

    @NonNull
    public final AppCompatImageView menuImage;

    /**
     * rowFour, rowFive and rowSix follow the same pattern as rowTwo; since each row is searched
     * separately, their inner fields point at distinct views even though the ids inside the rows
     * are the same.
     */
    @NonNull
    public final IconTitleItemBinding rowFour;

    @NonNull
    public final ConstraintLayout panelLayout;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final ConstraintLayout buttonLayout;

    @NonNull
    public final ConstraintLayout bottomLayout;

    @NonNull
    public final AppCompatTextView hintText;

    @NonNull
    public final IconTitleItemBinding rowFive;

    @NonNull
    public final AppCompatTextView nameText;

    /**
     * bind casts the view at profile_view to ProfileView, so the layout must declare that class,
     * or a subclass, under that id.
     */
    @NonNull
    public final ProfileView profileView;

    /**
     * Views nested inside this ScrollView are still found by bind, because findChildViewById
     * searches all descendants of the root's children, not only direct children.
     */
    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final ConstraintLayout cardLayout;

    @NonNull
    public final ConstraintLayout listLayout;

    /**
     * A platform Switch placed under notify_switch, sound_switch, vibrate_switch or extra_switch
     * fails its cast in bind with ClassCastException, because these four fields require
     * SwitchCompat.
     */
    @NonNull
    public final SwitchCompat notifySwitch;

    @NonNull
    public final SwitchCompat soundSwitch;

    @NonNull
    public final SwitchCompat vibrateSwitch;

    @NonNull
    public final SwitchCompat extraSwitch;

    @NonNull
    public final IconTitleItemBinding rowSix;

    @NonNull
    public final AppCompatTextView captionText;

    @NonNull
    public final AppCompatTextView descriptionText;

    @NonNull
    public final AppCompatTextView linkText;

    @NonNull
    public final ConstraintLayout groupLayout;

    @NonNull
    public final AppCompatTextView versionText;

    @NonNull
    public final AppCompatTextView copyrightText;

    @NonNull
    public final AppCompatTextView statusText;

    /**
     * Private and called only from bind. The arguments are positional and many share a type, so
     * reordering two AppCompatTextView or ConstraintLayout parameters here or in that call still
     * compiles while binding fields to the wrong views.
     */
    private SettingsBinding(@NonNull ConstraintLayout rootView, @NonNull IconTitleItemBinding headerRow,
            @NonNull AppCompatImageView iconImage, @NonNull ConstraintLayout sectionLayout,
            @NonNull AppCompatTextView titleText, @NonNull ConstraintLayout introLayout,
            @NonNull AppCompatButton actionButton, @NonNull ConstraintLayout switchLayout,
            @NonNull Switch toggleSwitch, @NonNull AppCompatTextView subtitleText,
            @NonNull AppCompatTextView valueText, @NonNull AppCompatTextView labelText,
            @NonNull AppCompatTextView summaryText, @NonNull AppCompatTextView detailText,
            @NonNull ConstraintLayout footerLayout, @NonNull AppCompatImageView arrowImage,
            @NonNull AppCompatTextView footerText, @NonNull IconTitleItemBinding rowTwo,
            @NonNull IconTitleItemBinding rowThree, @NonNull AppCompatImageView flagImage,
            @NonNull AppCompatImageView badgeImage, @NonNull AppCompatImageView starImage,
            @NonNull AppCompatImageView checkImage, @NonNull AppCompatImageView shareImage,
            @NonNull AppCompatImageView infoImage, @NonNull AppCompatImageView helpImage,
            @NonNull AppCompatImageView closeImage, @NonNull AppCompatImageView menuImage,
            @NonNull IconTitleItemBinding rowFour, @NonNull ConstraintLayout panelLayout,
            @NonNull ConstraintLayout contentLayout, @NonNull ConstraintLayout buttonLayout,
            @NonNull ConstraintLayout bottomLayout, @NonNull AppCompatTextView hintText,
            @NonNull IconTitleItemBinding rowFive, @NonNull AppCompatTextView nameText,
            @NonNull ProfileView profileView, @NonNull ScrollView scrollView,
            @NonNull ConstraintLayout cardLayout, @NonNull ConstraintLayout listLayout,
            @NonNull SwitchCompat notifySwitch, @NonNull SwitchCompat soundSwitch,
            @NonNull SwitchCompat vibrateSwitch, @NonNull SwitchCompat extraSwitch,
            @NonNull IconTitleItemBinding rowSix, @NonNull AppCompatTextView captionText,
            @NonNull AppCompatTextView descriptionText, @NonNull AppCompatTextView linkText,
            @NonNull ConstraintLayout groupLayout, @NonNull AppCompatTextView versionText,
            @NonNull AppCompatTextView copyrightText, @NonNull AppCompatTextView statusText) {
        // Every field is final and set exactly once here, so a SettingsBinding keeps referring to
        // the views that existed when bind ran.
        this.rootView = rootView;
        this.headerRow = headerRow;
        this.iconImage = iconImage;
        this.sectionLayout = sectionLayout;
        this.titleText = titleText;
        this.introLayout = introLayout;
        this.actionButton = actionButton;
        this.switchLayout = switchLayout;
        this.toggleSwitch = toggleSwitch;
        this.subtitleText = subtitleText;
        this.valueText = valueText;
        this.labelText = labelText;
        this.summaryText = summaryText;
        this.detailText = detailText;
        this.footerLayout = footerLayout;
        this.arrowImage = arrowImage;
        this.footerText = footerText;
        this.rowTwo = rowTwo;
        this.rowThree = rowThree;
        this.flagImage = flagImage;
        this.badgeImage = badgeImage;
        this.starImage = starImage;
        this.checkImage = checkImage;
        this.shareImage = shareImage;
        this.infoImage = infoImage;
        this.helpImage = helpImage;
        this.closeImage = closeImage;
        this.menuImage = menuImage;
        this.rowFour = rowFour;
        this.panelLayout = panelLayout;
        this.contentLayout = contentLayout;
        this.buttonLayout = buttonLayout;
        this.bottomLayout = bottomLayout;
        this.hintText = hintText;
        this.rowFive = rowFive;
        this.nameText = nameText;
        this.profileView = profileView;
        this.scrollView = scrollView;
        this.cardLayout = cardLayout;
        this.listLayout = listLayout;
        this.notifySwitch = notifySwitch;
        this.soundSwitch = soundSwitch;
        this.vibrateSwitch = vibrateSwitch;
        this.extraSwitch = extraSwitch;
        this.rowSix = rowSix;
        this.captionText = captionText;
        this.descriptionText = descriptionText;
        this.linkText = linkText;
        this.groupLayout = groupLayout;
        this.versionText = versionText;
        this.copyrightText = copyrightText;
        this.statusText = statusText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the same ConstraintLayout that bind received, not a parent it was added to.
        return rootView;
    }

    @NonNull
    public static SettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated with attach set to false so the parent's layout params can apply without adding
        // the view; parent may be null only when attachToParent is false, because addView below
        // dereferences it.
        View view = inflater.inflate(LayoutIds.settings, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        // bind runs after addView, so if a required view is missing the screen is already attached
        // to parent when the exception propagates.
        return bind(view);
    }

    @NonNull
    public static SettingsBinding bind(@NonNull View rootView) {
        // Declared before the labelled block so it survives a break; after a break it holds the id
        // of the failed lookup, which is the id named in the exception.
        int id;
        missingId: {
            // Lookup order decides what is reported: if header_row and status_text were both
            // absent, only header_row would be named, since the first break skips every later
            // lookup.
            id = ResourceIds.header_row;
            // Included rows are fetched as plain View without a cast; IconTitleItemBinding.bind
            // then checks the row's three children and casts the row root to ConstraintLayout.
            View headerRow = ViewBindings.findChildViewById(rootView, id);
            if (headerRow == null) {
                break missingId;
            }
            // The row is bound as soon as it is found, before the remaining lookups run. Anything
            // thrown by IconTitleItemBinding.bind propagates from here instead of producing the
            // missing-view message below.
            IconTitleItemBinding headerRowBinding = IconTitleItemBinding.bind(headerRow);
            id = ResourceIds.icon_image;
            AppCompatImageView iconImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }
            id = ResourceIds.section_layout;
            ConstraintLayout sectionLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (sectionLayout == null) {
                break missingId;
            }
            id = ResourceIds.title_text;
            AppCompatTextView titleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }
            id = ResourceIds.intro_layout;
            ConstraintLayout introLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (introLayout == null) {
                break missingId;
            }
            id = ResourceIds.action_button;
            AppCompatButton actionButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }
            id = ResourceIds.switch_layout;
            ConstraintLayout switchLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (switchLayout == null) {
                break missingId;
            }
            id = ResourceIds.toggle_switch;
            Switch toggleSwitch = (Switch) ViewBindings.findChildViewById(rootView, id);
            if (toggleSwitch == null) {
                break missingId;
            }
            id = ResourceIds.subtitle_text;
            AppCompatTextView subtitleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }
            id = ResourceIds.value_text;
            AppCompatTextView valueText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (valueText == null) {
                break missingId;
            }
            id = ResourceIds.label_text;
            AppCompatTextView labelText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (labelText == null) {
                break missingId;
            }
            id = ResourceIds.summary_text;
            AppCompatTextView summaryText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (summaryText == null) {
                break missingId;
            }
            id = ResourceIds.detail_text;
            AppCompatTextView detailText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (detailText == null) {
                break missingId;
            }
            id = ResourceIds.footer_layout;
            ConstraintLayout footerLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (footerLayout == null) {
                break missingId;
            }
            id = ResourceIds.arrow_image;
            AppCompatImageView arrowImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (arrowImage == null) {
                break missingId;
            }
            id = ResourceIds.footer_text;
            AppCompatTextView footerText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }
            // Each included row takes two steps: a null check on the raw view, which reports
            // row_two if it fails, and then a nested bind whose own checks use the row's internal
            // ids.
            id = ResourceIds.row_two;
            View rowTwo = ViewBindings.findChildViewById(rootView, id);
            if (rowTwo == null) {
                break missingId;
            }
            // If the view at row_two lacks item_icon_image, the exception raised here names
            // item_icon_image, so the message alone does not tell which of the six rows was
            // incomplete.
            IconTitleItemBinding rowTwoBinding = IconTitleItemBinding.bind(rowTwo);
            id = ResourceIds.row_three;
            View rowThree = ViewBindings.findChildViewById(rootView, id);
            if (rowThree == null) {
                break missingId;
            }
            // row_three is bound only after every lookup from header_row through footer_text and
            // row_two has succeeded, so its children are never checked when an earlier id is
            // absent.
            IconTitleItemBinding rowThreeBinding = IconTitleItemBinding.bind(rowThree);
            id = ResourceIds.flag_image;
            AppCompatImageView flagImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (flagImage == null) {
                break missingId;
            }
            id = ResourceIds.badge_image;
            AppCompatImageView badgeImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (badgeImage == null) {
                break missingId;
            }
            id = ResourceIds.star_image;
            AppCompatImageView starImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (starImage == null) {
                break missingId;
            }
            id = ResourceIds.check_image;
            AppCompatImageView checkImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (checkImage == null) {
                break missingId;
            }
            id = ResourceIds.share_image;
            AppCompatImageView shareImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (shareImage == null) {
                break missingId;
            }
            id = ResourceIds.info_image;
            AppCompatImageView infoImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (infoImage == null) {
                break missingId;
            }
            id = ResourceIds.help_image;
            AppCompatImageView helpImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (helpImage == null) {
                break missingId;
            }
            id = ResourceIds.close_image;
            AppCompatImageView closeImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (closeImage == null) {
                break missingId;
            }
            id = ResourceIds.menu_image;
            AppCompatImageView menuImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (menuImage == null) {
                break missingId;
            }
            // row_four is checked only after all nine image lookups before it succeed; if it is
            // present but its title text is absent, the nested bind reports item_title_text and
            // the panel and later lookups never run.
            id = ResourceIds.row_four;
            View rowFour = ViewBindings.findChildViewById(rootView, id);
            if (rowFour == null) {
                break missingId;
            }
            IconTitleItemBinding rowFourBinding = IconTitleItemBinding.bind(rowFour);
            id = ResourceIds.panel_layout;
            ConstraintLayout panelLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (panelLayout == null) {
                break missingId;
            }
            // content_layout is this screen's own id; the calendar-day binding uses
            // day_content_layout, so the two contentLayout fields come from different ids.
            id = ResourceIds.content_layout;
            ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }
            id = ResourceIds.button_layout;
            ConstraintLayout buttonLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (buttonLayout == null) {
                break missingId;
            }
            id = ResourceIds.bottom_layout;
            ConstraintLayout bottomLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (bottomLayout == null) {
                break missingId;
            }
            id = ResourceIds.hint_text;
            AppCompatTextView hintText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (hintText == null) {
                break missingId;
            }
            id = ResourceIds.row_five;
            View rowFive = ViewBindings.findChildViewById(rootView, id);
            if (rowFive == null) {
                break missingId;
            }
            IconTitleItemBinding rowFiveBinding = IconTitleItemBinding.bind(rowFive);
            id = ResourceIds.name_text;
            AppCompatTextView nameText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (nameText == null) {
                break missingId;
            }
            id = ResourceIds.profile_view;
            ProfileView profileView = (ProfileView) ViewBindings.findChildViewById(rootView, id);
            if (profileView == null) {
                break missingId;
            }
            id = ResourceIds.scroll_view;
            // The cast requires a ScrollView or one of its subclasses under scroll_view; a
            // different scrolling container there fails with ClassCastException.
            ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }
            id = ResourceIds.card_layout;
            ConstraintLayout cardLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (cardLayout == null) {
                break missingId;
            }
            id = ResourceIds.list_layout;
            ConstraintLayout listLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (listLayout == null) {
                break missingId;
            }
            id = ResourceIds.notify_switch;
            // The cast runs before the null check, so an absent switch gives a null that passes
            // the cast and then the missing-view message, while a found view of another class
            // fails the cast first.
            SwitchCompat notifySwitch = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
            if (notifySwitch == null) {
                break missingId;
            }
            id = ResourceIds.sound_switch;
            SwitchCompat soundSwitch = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
            if (soundSwitch == null) {
                break missingId;
            }
            id = ResourceIds.vibrate_switch;
            SwitchCompat vibrateSwitch = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
            if (vibrateSwitch == null) {
                break missingId;
            }
            id = ResourceIds.extra_switch;
            SwitchCompat extraSwitch = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
            if (extraSwitch == null) {
                break missingId;
            }
            // row_six is the last included row; its nested bind is the final point at which an
            // exception can carry an id from inside a row rather than from the screen.
            id = ResourceIds.row_six;
            View rowSix = ViewBindings.findChildViewById(rootView, id);
            if (rowSix == null) {
                break missingId;
            }
            IconTitleItemBinding rowSixBinding = IconTitleItemBinding.bind(rowSix);
            id = ResourceIds.caption_text;
            AppCompatTextView captionText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (captionText == null) {
                break missingId;
            }
            id = ResourceIds.description_text;
            AppCompatTextView descriptionText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (descriptionText == null) {
                break missingId;
            }
            id = ResourceIds.link_text;
            AppCompatTextView linkText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (linkText == null) {
                break missingId;
            }
            id = ResourceIds.group_layout;
            ConstraintLayout groupLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (groupLayout == null) {
                break missingId;
            }
            id = ResourceIds.version_text;
            AppCompatTextView versionText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (versionText == null) {
                break missingId;
            }
            id = ResourceIds.copyright_text;
            AppCompatTextView copyrightText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (copyrightText == null) {
                break missingId;
            }
            id = ResourceIds.status_text;
            // status_text is the final lookup; a layout that lacks only this id still runs every
            // earlier lookup and all six row bindings before failing here.
            AppCompatTextView statusText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }

            // The six row arguments are the headerRowBinding and row…Binding locals, not the raw
            // row views, and the rest follow the constructor's parameter order exactly. The root
            // cast happens only here, so a root other than ConstraintLayout passes every lookup
            // and then fails with ClassCastException.
            return new SettingsBinding((ConstraintLayout) rootView, headerRowBinding, iconImage,
                    sectionLayout, titleText,
                    introLayout, actionButton, switchLayout, toggleSwitch, subtitleText,
                    valueText, labelText, summaryText, detailText,
                    footerLayout, arrowImage, footerText, rowTwoBinding, rowThreeBinding,
                    flagImage, badgeImage, starImage, checkImage,
                    shareImage, infoImage, helpImage, closeImage, menuImage, rowFourBinding,
                    panelLayout, contentLayout, buttonLayout,
                    bottomLayout, hintText, rowFiveBinding, nameText, profileView, scrollView,
                    cardLayout, listLayout, notifySwitch,
                    soundSwitch, vibrateSwitch, extraSwitch, rowSixBinding, captionText,
                    descriptionText, linkText, groupLayout,
                    versionText, copyrightText, statusText);
        }
        // getResourceName gives the full package:type/entry name of the failed id, which the
        // message appends after the fixed prefix; for example, a missing hint_text ends the
        // message with the hint_text entry name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
