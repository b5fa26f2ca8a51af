/*
 * Stores app settings as typed key-value pairs in one private SharedPreferences file, reached
 * through the singleton INSTANCE. Each getter reads a key with a built-in default. Each setter
 * writes with apply(), which updates the in-memory copy at once and persists it in the background.
 * Enum settings are saved as ordinals and read back by index into the enum's entries. Three string
 * settings are write-once: their getters store a default when the key is absent, and their setters
 * only write while it is still absent. isWithinCatchLimit combines the stored catch limit with
 * PurchaseManager's entitlement check.
 */
package com.evlarix.fishingcalendarlt.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateFormat;

import app.core.AppContainer;

import com.evlarix.fishingcalendarlt.ui.onboarding.NewFeaturesScreenView;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public final class AppPreferences {
  public static final AppPreferences INSTANCE = new AppPreferences();
  private static final String TAG = AppPreferences.class.getSimpleName();

  private AppPreferences() {}

  /**
   * Persisted by ordinal, so the order of these constants must stay fixed; inserting or reordering
   * constants would remap values already saved on devices.
   */
  public enum ListDisplayType {
    TILE,
    MAP;

    private static final EnumEntries<ListDisplayType> ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<ListDisplayType> getEntries() {
      return ENTRIES;
    }
  }

  public enum ListSortType {
    DATE,
    LENGTH,
    WEIGHT;

    private static final EnumEntries<ListSortType> ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<ListSortType> getEntries() {
      return ENTRIES;
    }
  }

  /**
   * Looked up on each call from the application context; every setting in this class shares this
   * one file.
   */
  private SharedPreferences getPrefs() {
    return AppContainer.INSTANCE.getAppContext()
        .getSharedPreferences("buf8bjkvcs", Context.MODE_PRIVATE);
  }

  public int getCalendarLimit() {
    return getPrefs().getInt("calenLimNum", 3);
  }

  public void setCalendarLimit(int value) {
    getPrefs().edit().putInt("calenLimNum", value).apply();
  }

  /**
   * Defaults to 0, which isWithinCatchLimit treats as no limit.
   */
  public int getCatchLimit() {
    return getPrefs().getInt("ctchLimNum", 0);
  }

  public void setCatchLimit(int value) {
    getPrefs().edit().putInt("ctchLimNum", value).apply();
  }

  /**
   * The stored int is used as an index into getEntries(), so it must lie in 0..1; an unset key
   * gives TILE.
   */
  public ListDisplayType getListDisplayType() {
    return ListDisplayType.getEntries().get(getPrefs().getInt("listDisplayType", ListDisplayType.TILE.ordinal()));
  }

  public void setListDisplayType(ListDisplayType value) {
    getPrefs().edit().putInt("listDisplayType", value.ordinal()).apply();
  }

  public boolean getListSortOrder() {
    return getPrefs().getBoolean("listSortOrder", true);
  }

  public void setListSortOrder(boolean value) {
    getPrefs().edit().putBoolean("listSortOrder", value).apply();
  }

  public ListSortType getListSortType() {
    return ListSortType.getEntries().get(getPrefs().getInt("listSortType", ListSortType.DATE.ordinal()));
  }

  public void setListSortType(ListSortType value) {
    getPrefs().edit().putInt("listSortType", value.ordinal()).apply();
  }

  public int getNewFeatureShownVersion() {
    return getPrefs().getInt("newFeaShownVer", 0);
  }

  private void setNewFeatureShownVersion(int value) {
    getPrefs().edit().putInt("newFeaShownVer", value).apply();
  }

  /**
   * On the first call the default "valuePlan" is written back, so the key exists afterwards and
   * setOnboardingPurchaseScreenType becomes a no-op. For example, reading before setting "x"
   * leaves "valuePlan" stored. The final fallback keeps the result non-null.
   */
  public String getOnboardingPurchaseScreenType() {
    if (!getPrefs().contains("onbPurScType")) {
      String defaultValue = "valuePlan";
      getPrefs().edit().putString("onbPurScType", defaultValue).apply();
      return defaultValue;
    }
    String value = getPrefs().getString("onbPurScType", "valuePlan");
    return value != null ? value : "valuePlan";
  }

  // Only stored once; later calls keep the first value.
  public void setOnboardingPurchaseScreenType(String value) {
    if (!getPrefs().contains("onbPurScType")) {
      getPrefs().edit().putString("onbPurScType", value).apply();
    }
  }

  /**
   * Same write-once pattern as the onboarding screen type, with "0" as the default; a read before
   * any set pins the value to "0".
   */
  public String getPrimaryGroupType() {
    if (!getPrefs().contains("prGrpType")) {
      getPrefs().edit().putString("prGrpType", "0").apply();
      return "0";
    }
    String value = getPrefs().getString("prGrpType", "0");
    return value != null ? value : "0";
  }

  /**
   * Ignored once the key exists, including after getPrimaryGroupType has stored its default.
   */
  public void setPrimaryGroupType(String value) {
    if (!getPrefs().contains("prGrpType")) {
      getPrefs().edit().putString("prGrpType", value).apply();
    }
  }

  /**
   * Write-once like the onboarding screen type, but under its own key, so the two can hold
   * different values.
   */
  public String getPurchaseScreenType() {
    if (!getPrefs().contains("purScType")) {
      String defaultValue = "valuePlan";
      getPrefs().edit().putString("purScType", defaultValue).apply();
      return defaultValue;
    }
    String value = getPrefs().getString("purScType", "valuePlan");
    return value != null ? value : "valuePlan";
  }

  public void setPurchaseScreenType(String value) {
    if (!getPrefs().contains("purScType")) {
      getPrefs().edit().putString("purScType", value).apply();
    }
  }

  public boolean getShowFishLibBadge() {
    return getPrefs().getBoolean("showFishLibBadge", false);
  }

  public void setShowFishLibBadge(boolean value) {
    getPrefs().edit().putBoolean("showFishLibBadge", value).apply();
  }

  public boolean getCatchBackPromptHandled() {
    return getPrefs().getBoolean("ctchBckPrmptHndld", false);
  }

  public void setCatchBackPromptHandled(boolean value) {
    getPrefs().edit().putBoolean("ctchBckPrmptHndld", value).apply();
  }

  public boolean getCatchShPromptHandled() {
    return getPrefs().getBoolean("ctchShPrmptHndld", false);
  }

  public void setCatchShPromptHandled(boolean value) {
    getPrefs().edit().putBoolean("ctchShPrmptHndld", value).apply();
  }

  public boolean getDatabaseInitialized() {
    return getPrefs().getBoolean("dbsInit", false);
  }

  public void setDatabaseInitialized(boolean value) {
    getPrefs().edit().putBoolean("dbsInit", value).apply();
  }

  public boolean getLegacyTransferred() {
    return getPrefs().getBoolean("lgcTrnsf", false);
  }

  public void setLegacyTransferred(boolean value) {
    getPrefs().edit().putBoolean("lgcTrnsf", value).apply();
  }

  public boolean getNoCatchPromptHandled() {
    return getPrefs().getBoolean("noCtchPrmptHndld", false);
  }

  public void setNoCatchPromptHandled(boolean value) {
    getPrefs().edit().putBoolean("noCtchPrmptHndld", value).apply();
  }

  /**
   * Unlike the other boolean flags here, these three default to true when unset.
   */
  public boolean getDefaultOnFlagA() {
    return getPrefs().getBoolean("bjif83bkfdvbxzu", true);
  }

  public void setDefaultOnFlagA(boolean value) {
    getPrefs().edit().putBoolean("bjif83bkfdvbxzu", value).apply();
  }

  public boolean getDefaultOnFlagB() {
    return getPrefs().getBoolean("iotn85ngkd", true);
  }

  public void setDefaultOnFlagB(boolean value) {
    getPrefs().edit().putBoolean("iotn85ngkd", value).apply();
  }

  public boolean getDefaultOnFlagC() {
    return getPrefs().getBoolean("inbnfu74fcve3", true);
  }

  public void setDefaultOnFlagC(boolean value) {
    getPrefs().edit().putBoolean("inbnfu74fcve3", value).apply();
  }

  // Falls back to the system clock setting until the user picks a format.
  public boolean getTimeFormat24h() {
    // The system 12/24-hour setting is consulted only while the key is missing; once a value is
    // saved, the stored value wins and the second default is never used.
    boolean defaultValue =
        !getPrefs().contains("timeFormat24h")
            ? DateFormat.is24HourFormat(AppContainer.INSTANCE.getAppContext())
            : true;
    return getPrefs().getBoolean("timeFormat24h", defaultValue);
  }

  public void setTimeFormat24h(boolean value) {
    getPrefs().edit().putBoolean("timeFormat24h", value).apply();
  }

  /**
   * Returns true for premium or trial users and when the limit is 0 or negative. Otherwise only
   * counts strictly below the limit pass, so with a limit of 3 a count of 2 is allowed and 3 is
   * not.
   */
  public boolean isWithinCatchLimit(int catchesCount) {
    if (PurchaseManager.INSTANCE.isPremiumOrTrial()) return true;
    int limit = getCatchLimit();
    if (limit <= 0) return true;
    return catchesCount < limit;
  }

  /**
   * Stores the value of Feature.Companion.getMaxMinVersion() as the shown version that
   * getNewFeatureShownVersion reads back.
   */
  public void markNewFeaturesShown() {
    setNewFeatureShownVersion(NewFeaturesScreenView.Feature.Companion.getMaxMinVersion());
  }

  /**
   * Removing the key makes getNewFeatureShownVersion return its default of 0 again.
   */
  public void clearNewFeatureShownVersion() {
    getPrefs().edit().remove("newFeaShownVer").apply();
  }
}
