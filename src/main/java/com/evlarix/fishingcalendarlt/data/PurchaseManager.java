/*
 * Derives premium and trial status from purchase values kept in a private SharedPreferences file.
 * An active subscription id or an unlock-all token counts as premium when it is non-null and
 * non-empty. The setters write these values with apply().
 */
package com.evlarix.fishingcalendarlt.data;

import android.content.Context;
import android.content.SharedPreferences;

import app.core.AppContainer;

public final class PurchaseManager {
  public static final PurchaseManager INSTANCE = new PurchaseManager();
  private static final String TAG = PurchaseManager.class.getSimpleName();

  private PurchaseManager() {}

  private SharedPreferences getPrefs() {
    return AppContainer.INSTANCE.getAppContext()
        .getSharedPreferences("purPrfs", Context.MODE_PRIVATE);
  }

  /**
   * getOnboardingPurchaseScreenType stores and returns "valuePlan" when unset, so for a
   * non-entitled user this is true unless an empty type was saved.
   */
  public boolean shouldShowPurchasePrompt() {
    return !isPremiumOrTrial() && !AppPreferences.INSTANCE.getOnboardingPurchaseScreenType().isEmpty();
  }

  public boolean isPurchaseEnabled() {
    return true;
  }

  public boolean isEntitled() {
    return isPremiumOrTrial();
  }

  /**
   * Adds the legacy check to the two conditions isPremium uses.
   */
  public boolean isPremiumOrTrial() {
    return isSubscribed() || hasUnlockAllToken() || isLegacyEntitled();
  }

  public boolean isPremium() {
    return isSubscribed() || hasUnlockAllToken();
  }

  public boolean isSubscribed() {
    String activeSubscription = getActiveSubscription();
    if (activeSubscription != null && activeSubscription.length() != 0) {
      return true;
    }
    return isLegacyEntitled() && "".length() != 0;
  }

  /**
   * Null and empty tokens both count as absent.
   */
  public boolean hasUnlockAllToken() {
    String token = getUnlockAllToken();
    return token != null && token.length() != 0;
  }

  public boolean isLegacyEntitled() {
    return false;
  }

  /**
   * Passing null clears the active subscription but leaves the last active one as it was, so the
   * previous product id survives.
   */
  public void updateActiveSubscription(String productId) {
    setActiveSubscription(productId);
    if (productId != null) {
      setLastActiveSubscription(productId);
    }
  }

  public String getActiveSubscription() {
    return getPrefs().getString("activeSub", null);
  }

  public String getUnlockAllToken() {
    return getPrefs().getString("unlockAllOtp", null);
  }

  public void setActiveSubscription(String productId) {
    getPrefs()
        .edit().putString("activeSub", productId).apply();
  }

  public void setDebugOtpEnabled(boolean enabled) {
    getPrefs()
        .edit().putBoolean("debugOtp", enabled).apply();
  }

  public void setLastActiveSubscription(String productId) {
    getPrefs()
        .edit().putString("lastActiveSub", productId).apply();
  }

  public void setUnlockAllToken(String token) {
    getPrefs()
        .edit().putString("unlockAllOtp", token).apply();
  }
}
