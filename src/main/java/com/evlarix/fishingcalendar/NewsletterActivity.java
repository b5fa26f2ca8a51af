/*
 * Collects an optional newsletter email address. joinClicked checks the typed text against
 * emailPattern; on a match it logs an event, stores the address with NewsletterSettings, calls
 * onCompleted and closes, otherwise it logs and shows a toast and the screen stays open. Skip and
 * the first Back press both go through finishNotJoined, which stores an empty string in place of
 * an address.
 */
package com.evlarix.fishingcalendar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import i1.NewsletterSettings;

import analytics.Analytics;

import app.res.ResourceIds;
import app.res.LayoutIds;
import app.res.AppStringIds;

public class NewsletterActivity extends Activity {

    private final static Pattern emailPattern = Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");

    private RelativeLayout rootLayout;
    private EditText emailField;
    private String storeType;

    public static boolean isValidEmail(String email) {
        Matcher matcher = emailPattern.matcher(email);
        return matcher.matches();
    }

    private void finishNotJoined() {
        Analytics.logEvent("newsletter", "newsletterNotJoined");

        NewsletterSettings.saveEmail(this, "");
        onCompleted();
        finish();
    }

    public void onCompleted() {
    }

    public void joinClicked(View v) {
        String email = emailField.getText().toString();
        if (isValidEmail(email)) {
            Analytics.logEvent("newsletter", "newsletterJoined");

            NewsletterSettings.saveEmail(this, email);
            onCompleted();
            finish();
        } else {
            Analytics.logEvent("newsletter", "invalidMail");
            Toast.makeText(this, AppStringIds.invalidEmail, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityNewsletter);

        Intent intent = getIntent();
        storeType = intent.getStringExtra("storeType");

        RelativeLayout rl = (RelativeLayout) findViewById(ResourceIds.newsletterLayout);
        rootLayout = rl;
        emailField = (EditText) findViewById(ResourceIds.emailInput);

        emailField.setHint(
                getResources().getString(AppStringIds.emailHintPrefix) + " " + getResources().getString(AppStringIds.emailHintSuffix));

        ViewTreeObserver viewTreeObserver = rootLayout.getViewTreeObserver();
        if (viewTreeObserver.isAlive()) {
            viewTreeObserver.addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                        }
                    });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first Back event is handled here; repeat events from a held key go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finishNotJoined();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void skipClicked(View v) {
        finishNotJoined();
    }
}
