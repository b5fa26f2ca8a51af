package common;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A page of the old version's main screen: it names its title and its menu (0 for none), and is
 * told when it is shown or hidden and when its activity pauses or resumes.
 */
public abstract class BasePage extends FrameLayout {

    public BasePage(Context context) {
        super(context);
    }

    public abstract String getTitle();

    public abstract int getMenu();

    public void onShow() {
    }

    public void onHide() {
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
