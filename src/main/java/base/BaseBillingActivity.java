package base;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.res.BaseActivity;
import app.res.LayoutIds;
import app.res.ResourceIds;

/**
 * The old version's main activity base: a screen with the status message (the app's name, and for
 * a premium user the kind of purchase). Subclasses say which ads they show (no ad service is
 * rebuilt here, so no ad shows), show the paywall and log errors.
 */
public abstract class BaseBillingActivity extends BaseActivity {

    /** The status message, one line per addLine. */
    public static class StatusMessenger {
        private final TextView view;

        StatusMessenger(TextView view) {
            this.view = view;
        }

        public void clear() {
            view.setText("");
        }

        public void addLine(String line) {
            view.append(view.length() == 0 ? line : "\n" + line);
        }
    }

    protected View rootView;
    protected StatusMessenger messenger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.billingScreen);
        rootView = findViewById(ResourceIds.billingRoot);
        messenger = new StatusMessenger((TextView) findViewById(ResourceIds.statusMessage));
    }

    /** The ad types for a user who hasn't paid; -1 for none. */
    public abstract int getInterstitialType();

    public abstract int getRewardType();

    public abstract int getBannerType();

    /** Whether the activity was started to show a purchase screen. */
    public abstract boolean hasStartPurchaseExtra();

    public abstract void logError(Exception e);

    public abstract void showPaywall();

    /** Starts the status message again; subclasses add its lines. */
    public void updateStatusMessage() {
        messenger.clear();
    }

    /** Called when the purchase screen that the start asked for is done; nothing to do here. */
    public void onPurchaseComplete() {
    }
}
