/*
 * Binds the main screen layout, a ConstraintLayout, to ten child views held as final fields: a
 * bottom bar plus nine screen views, so one object gives access to every screen. inflate builds
 * the tree from LayoutIds.mainScreen and then runs bind. bind checks every child in one fixed
 * order and throws on the first one that is absent, so any binding it returns has all ten fields
 * set. The binding only holds references to views that stay in the hierarchy; it keeps no other
 * state.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ResourceIds;

import com.evlarix.fishingcalendarlt.ui.BottomBarView;
import com.evlarix.fishingcalendarlt.ui.calendar.CalendarScreenView;
import com.evlarix.fishingcalendarlt.ui.calendar.DayDetailsView;
import com.evlarix.fishingcalendarlt.ui.catches.CatchesScreenView;
import com.evlarix.fishingcalendarlt.ui.catches.EditCatchView;
import com.evlarix.fishingcalendarlt.ui.feed.FeedScreenView;
import com.evlarix.fishingcalendarlt.ui.location.LocationSelectionView;
import com.evlarix.fishingcalendarlt.ui.settings.EditProfileView;
import com.evlarix.fishingcalendarlt.ui.settings.SettingsScreenView;
import com.evlarix.fishingcalendarlt.ui.tools.ToolsScreenView;

public final class MainScreenBinding2 implements ViewBinding {
    public final BottomBarView bottomBar;
    public final CalendarScreenView calendarScreen;
    public final CatchesScreenView catchesScreen;
    public final DayDetailsView dayDetails;
    public final EditCatchView editCatchScreen;
    public final EditProfileView editProfileScreen;
    public final FeedScreenView feedScreen;
    public final LocationSelectionView locationScreen;
    public final SettingsScreenView settingsScreen;
    public final ToolsScreenView toolsScreen;

    /**
     * Root layout passed to bind, exposed through getRoot with its concrete ConstraintLayout type.
     */
    private final ConstraintLayout rootView;

    private MainScreenBinding2(ConstraintLayout rootView,
                               BottomBarView bottomBar,
                               CalendarScreenView calendarScreen,
                               CatchesScreenView catchesScreen,
                               DayDetailsView dayDetails,
                               EditCatchView editCatchScreen,
                               EditProfileView editProfileScreen,
                               FeedScreenView feedScreen,
                               LocationSelectionView locationScreen,
                               SettingsScreenView settingsScreen,
                               ToolsScreenView toolsScreen) {
        this.rootView = rootView;
        this.bottomBar = bottomBar;
        this.calendarScreen = calendarScreen;
        this.catchesScreen = catchesScreen;
        this.dayDetails = dayDetails;
        this.editCatchScreen = editCatchScreen;
        this.editProfileScreen = editProfileScreen;
        this.feedScreen = feedScreen;
        this.locationScreen = locationScreen;
        this.settingsScreen = settingsScreen;
        this.toolsScreen = toolsScreen;
    }

    /**
     * bottomBarId is a cursor reused for every lookup and holds the ID of the last view searched,
     * not just the bottom bar's. findChildViewById is generic, so a child that has the right ID
     * but the wrong class fails with ClassCastException at the assignment instead of being
     * reported as missing. Example: a layout missing only feedScreen passes the first six checks,
     * leaves the cursor at ResourceIds.feedScreen, and the exception reports that resource name.
     */
    public static MainScreenBinding2 bind(View view) {
        int bottomBarId = ResourceIds.bottomBar;
        BottomBarView bottomBar = ViewBindings.findChildViewById(view, bottomBarId);
        if (bottomBar != null) {
            bottomBarId = ResourceIds.calendarScreen;
            CalendarScreenView calendarScreen = ViewBindings.findChildViewById(view, bottomBarId);
            if (calendarScreen != null) {
                bottomBarId = ResourceIds.catchesScreen;
                CatchesScreenView catchesScreen = ViewBindings.findChildViewById(view, bottomBarId);
                if (catchesScreen != null) {
                    bottomBarId = ResourceIds.dayDetails;
                    DayDetailsView dayDetails = ViewBindings.findChildViewById(view, bottomBarId);
                    if (dayDetails != null) {
                        bottomBarId = ResourceIds.editCatchScreen;
                        EditCatchView editCatchScreen = ViewBindings.findChildViewById(view, bottomBarId);
                        if (editCatchScreen != null) {
                            bottomBarId = ResourceIds.editProfileScreen;
                            EditProfileView editProfileScreen = ViewBindings.findChildViewById(view, bottomBarId);
                            if (editProfileScreen != null) {
                                bottomBarId = ResourceIds.feedScreen;
                                FeedScreenView feedScreen = ViewBindings.findChildViewById(view, bottomBarId);
                                if (feedScreen != null) {
                                    bottomBarId = ResourceIds.locationScreen;
                                    LocationSelectionView locationScreen = ViewBindings.findChildViewById(view, bottomBarId);
                                    if (locationScreen != null) {
                                        bottomBarId = ResourceIds.settingsScreen;
                                        SettingsScreenView settingsScreen = ViewBindings.findChildViewById(view, bottomBarId);
                                        if (settingsScreen != null) {
                                            bottomBarId = ResourceIds.toolsScreen;
                                            ToolsScreenView toolsScreen = ViewBindings.findChildViewById(view, bottomBarId);
                                            if (toolsScreen != null) {
                                                // The cast requires the root itself to be a
                                                // ConstraintLayout. Arguments must follow the
                                                // constructor's parameter order; here each has a
                                                // distinct type, so the compiler rejects a swap.
                                                return new MainScreenBinding2((ConstraintLayout) view, bottomBar, calendarScreen, catchesScreen, dayDetails, editCatchScreen, editProfileScreen, feedScreen, locationScreen, settingsScreen, toolsScreen);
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
        // Converts the cursor's numeric ID into a resource name so the message says which screen
        // view is missing.
        String name = view.getResources().getResourceName(bottomBarId);
        throw new NullPointerException(("Missing required view with ID: ").concat(name));
    }

    public static MainScreenBinding2 inflate(LayoutInflater inflater) {
        // The null parent and false produce a detached root; because attach is false, the null
        // parent is never passed to addView.
        return inflate(inflater, null, false);
    }

    public static MainScreenBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates with attach false so the returned view is always the layout root; attaching,
        // when requested, happens explicitly afterwards.
        android.view.View view = inflater.inflate(LayoutIds.mainScreen, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Returns the same root passed to bind, typed as ConstraintLayout instead of View.
     */
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
