/*
 * Shows one catch record, lets the user edit it, and stores it when edit mode is left. The record
 * is kept in catchData, which comes from the database by id, starts as a fresh record, or is
 * rebuilt from Gson JSON after recreation. populateViews pushes catchData into the element views,
 * converting stored values to the display units chosen by the AppPreferences flags, and
 * collectDataFromViews reads typed input back, converting it to the stored units. Camera, gallery
 * and the AutoCompleteActivity text pickers return through onActivityResult with request codes
 * 1001, 1002 and 1003. Sharing renders the content view into a bitmap, or copies the first photo.
 */
package com.evlarix.fishingcalendar;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.core.AppContainer;
import com.evlarix.astro.AstroCalc;
import com.evlarix.calendarcommon.calendar.EfficiencyGraphCatchView;
import com.evlarix.calendarcommon.catches.CatchImagesViewPager;
import com.evlarix.calendarcommon.catches.CatchesMapActivity;
import com.evlarix.calendarcommon.database.DatabaseHelper;
import com.evlarix.calendarcommon.dataelements.EditDateElement;
import com.evlarix.calendarcommon.dataelements.EditGpsElement;
import com.evlarix.calendarcommon.dataelements.EditTextElement;
import com.evlarix.calendarcommon.dataelements.TextViewElement;
import com.evlarix.calendarcommon.dialogs.LenghtDialog;
import com.evlarix.calendarcommon.dialogs.WeightDialog;
import com.evlarix.calendarcommon.dialogs.WindDialog;
import com.evlarix.calendarcommon.imageviewer.ImageViewerActivity;
import com.evlarix.calendarcommon.utils.DialogUtils;

import app.res.ColorRes;
import app.res.BaseActivity;
import app.res.ResourceIds;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import prefs.LocationPrefs;
import app.res.DrawableRes;
import app.res.LayoutIds;
import app.res.MenuRes;
import app.res.AppStringIds;
import com.evlarix.fishingcalendarlt.data.AppPreferences;
import analytics.Analytics;
import app.auth.BitmapFileSaver;
import util.CalendarUtils;
import app.util.FileUtils;
import app.util.UnitConverter;
import app.util.KeyboardUtils;
import app.auth.ShareLauncher;
import com.google.gson.Gson;
import java.util.Collections;
import widgets.DecimalInputFilter;
import widgets.TitledElement;

/**
 * Both catchData and the views hold the record's values, so any code that changes one side must
 * sync the other: collectDataFromViews before saving, serialising or rebuilding the views, and
 * populateViews after catchData is changed directly.
 */
public class CatchViewActivity extends BaseActivity {

  /**
   * Intent extra key for the catch id. onCreate reads it with -1 as the default, and the same key
   * passes the id on to ImageViewerActivity and CatchesMapActivity.
   */
  public static String catchIdExtra = "catchId";
  /**
   * A GMT calendar that populateViews clones as a template, so each efficiency calculation starts
   * from a GMT calendar and this instance is never changed.
   */
  private Calendar calendar;
  /**
   * These four menu items stay null until onCreateOptionsMenu runs, which can be after onCreate
   * has already called populateViews. For that reason updateMenuItems checks deleteMenuItem before
   * touching any of them.
   */
  private MenuItem shareMenuItem;
  private MenuItem editMenuItem;
  private MenuItem deleteMenuItem;
  private MenuItem cancelMenuItem;
  /**
   * The layout root that captureContentBitmap draws into the shared image.
   */
  private View contentView;
  private CatchImagesViewPager imagesPager;
  private EfficiencyGraphCatchView efficiencyGraph;
  private TextViewElement nameElement;
  private EditDateElement startDateElement;
  private EditDateElement endDateElement;
  private TextViewElement locationElement;
  private EditGpsElement gpsElement;
  private TextViewElement weightElement;
  private TextViewElement lengthElement;
  private TextViewElement girthElement;
  private TextViewElement methodElement;
  private TextViewElement gearElement;
  private TextViewElement baitElement;
  private EditTextElement waterTemperatureElement;
  private TextViewElement waterClarityElement;
  private TextViewElement waterLevelElement;
  private TextViewElement weatherElement;
  private TextViewElement windElement;
  private EditTextElement airTemperatureElement;
  private EditTextElement pressureElement;
  private TextViewElement airHumidityElement;
  private TextViewElement tagElement;
  private TextViewElement efficiencyElement;
  private TextView tagTextView;
  private LinearLayout efficiencyLayout;
  /**
   * Holds every titled element only so the global layout listener can give them all the same title
   * width. Each entry is cast to TitledElement there.
   */
  private ArrayList elementList;
  /**
   * The record shown and edited. The value dialogs and onActivityResult write into it directly,
   * and populateViews reads it back into the views.
   */
  private DatabaseHelper.CatchRecord catchData;
  /**
   * Whether the elements are enabled for editing. Each click listener checks it, so taps do
   * nothing in view mode.
   */
  private boolean inEditMode;
  /**
   * Path of the file the camera app was told to write into. It is kept across recreation so the
   * result of request 1001 can find the file.
   */
  private String tempPhotoPath;
  /**
   * Gson snapshot of catchData taken on entering edit mode and cleared on saving. The home button
   * compares against it to decide whether to ask about unsaved changes.
   */
  private String originalDataJson;

  public CatchViewActivity() {
    calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
  }

  /**
   * Clears the catch photos through the database helper, then finishes with result -1, which is
   * Activity.RESULT_OK. Every exit path except the back-button super call goes through here.
   */
  private void closeActivity() {
    DatabaseHelper.getInstance(this).clearCatchPhotos(this);
    setResult(-1);
    finish();
  }

  // Double.MAX_VALUE marks a value that was never set
  private String formatNumber(double value, int maxFractionDigits) {
    // Uses the default-locale NumberFormat, so the decimal separator follows the locale. Grouping
    // is off, so 1234.5 gives "1234.5" and not "1,234.5". With 3 fraction digits, 2.34567 becomes
    // "2.346" under the format's default half-even rounding. Any value not below Double.MAX_VALUE,
    // including infinity and NaN, gives an empty string.
    if (value < Double.MAX_VALUE) {
      NumberFormat format = NumberFormat.getInstance();
      format.setGroupingUsed(false);
      format.setMaximumFractionDigits(maxFractionDigits);
      return format.format(value);
    } else {
      return "";
    }
  }

  /**
   * Renders the content view as the share image. The bitmap takes the view's current width and
   * height, so the view must already be laid out; Bitmap.createBitmap rejects a zero size.
   */
  private Bitmap captureContentBitmap() {
    TypedArray attributes = this
      .getTheme()
      .obtainStyledAttributes(new int[] { ColorRes.shareBackgroundColor });
    // Falls back to 0 when the theme does not define the share background attribute. The
    // TypedArray is recycled straight after, so it cannot be read later.
    int backgroundColor = attributes.getColor(0, 0);
    attributes.recycle();
    // RGB_565 has no alpha channel, so the canvas is filled with the background colour first.
    // Otherwise transparent parts of the layout would come out black.
    Bitmap bitmap = Bitmap.createBitmap(
      this.contentView.getWidth(),
      this.contentView.getHeight(),
      Bitmap.Config.RGB_565
    );
    Canvas canvas = new Canvas(bitmap);
    canvas.drawColor(backgroundColor);
    // The pager's dot indicator is hidden only while drawing, so it stays out of the image but
    // comes back on screen.
    this.imagesPager.setCircleIndicatorVisibility(false);
    this.contentView.draw(canvas);
    this.imagesPager.setCircleIndicatorVisibility(true);
    return bitmap;
  }

  /**
   * Copies what the views show into catchData. Weight, length, girth and wind are not read here,
   * because their dialogs already write catchData directly. startDateElement feeds date and
   * endDateElement feeds time.
   */
  private void collectDataFromViews() {
    this.catchData.fish = nameElement.getText();
    this.catchData.date = this.startDateElement.date;
    this.catchData.time = this.endDateElement.date;
    this.catchData.location = locationElement.getText();
    this.catchData.latitude = gpsElement.latitude;
    this.catchData.longitude = gpsElement.longitude;
    this.catchData.bait = baitElement.getText();
    // When the field yields no decimal, the stored temperature keeps its previous value instead of
    // being cleared.
    if (waterTemperatureElement.getDecimal() != null) {
      this.catchData.waterTemperature =
        waterTemperatureElement.getDecimal().doubleValue();
      // The Double.MAX_VALUE check keeps the "not set" marker from being converted into a
      // real-looking number. With flag C off, input is treated as Fahrenheit and converted.
      // populateViews converts the other way under the same flag, so the stored value stays in the
      // unit used when flag C is on.
      if (
        this.catchData.waterTemperature < Double.MAX_VALUE &&
        !AppPreferences.INSTANCE.getDefaultOnFlagC()
      ) {
        this.catchData.waterTemperature =
          UnitConverter.fahrenheitToCelsius(this.catchData.waterTemperature);
      }
    }

    if (airTemperatureElement.getDecimal() != null) {
      this.catchData.airTemperature =
        airTemperatureElement.getDecimal().doubleValue();
      if (
        this.catchData.airTemperature < Double.MAX_VALUE &&
        !AppPreferences.INSTANCE.getDefaultOnFlagC()
      ) {
        this.catchData.airTemperature =
          UnitConverter.fahrenheitToCelsius(this.catchData.airTemperature);
      }
    }

    // Follows the same pattern as the temperatures, but under flag B and with
    // UnitConverter.flOzToMl. populateViews applies mlToFlOz under the same flag.
    if (pressureElement.getDecimal() != null) {
      this.catchData.airPressure =
        pressureElement.getDecimal().doubleValue();
      if (
        this.catchData.airPressure < Double.MAX_VALUE &&
        !AppPreferences.INSTANCE.getDefaultOnFlagB()
      ) {
        this.catchData.airPressure =
          UnitConverter.flOzToMl(this.catchData.airPressure);
      }
    }

    this.catchData.weather = weatherElement.getText();
    // The description comes from tagTextView, not tagElement. populateViews blanks tagElement and
    // shows the text in tagTextView.
    this.catchData.description = tagTextView.getText().toString();
    this.catchData.gear = gearElement.getText();
    this.catchData.method = methodElement.getText();
    this.catchData.waterClarity = waterClarityElement.getText();
    this.catchData.waterLevel = waterLevelElement.getText();
    this.catchData.wind = windElement.getText();
    this.catchData.airHumidity = airHumidityElement.getText();
  }

  /**
   * Rebuilds every view from catchData, formatting numbers for the display units chosen by the
   * preference flags. It then recomputes the efficiency graph and refreshes the menu. It is run
   * after every change made to catchData outside the views, such as added or removed photos,
   * restored state or leaving edit mode.
   */
  private void populateViews() {
    this.imagesPager.setCatchData(this.catchData);
    nameElement.setText(this.catchData.fish);
    this.startDateElement.setDate(this.catchData.date);
    this.endDateElement.setDate(this.catchData.time);
    this.locationElement.setText(this.catchData.location);
    this.gpsElement.setLocation(
        this.catchData.latitude,
        this.catchData.longitude
      );
    // With flag A on, weight shows in kg with up to three fraction digits, so 2.5 shows "2.5 kg".
    // With flag A off, it is passed to UnitConverter.formatPounds, whose text already carries its
    // unit.
    double value = this.catchData.weight;
    if (value < Double.MAX_VALUE) {
      if (!AppPreferences.INSTANCE.getDefaultOnFlagA()) {
        weightElement.setText(UnitConverter.formatPounds(value));
      } else {
        this.weightElement.setText(this.formatNumber(value, 3) + " kg");
      }
    } else {
      weightElement.setText("");
    }
    value = this.catchData.length;
    // With flag A on, length shows in cm with two fraction digits, so 45.678 gives "45.68 cm".
    // Otherwise the inch text comes from UnitConverter.cmToInches.
    if (value < Double.MAX_VALUE) {
      if (!AppPreferences.INSTANCE.getDefaultOnFlagA()) {
        lengthElement.setText(UnitConverter.cmToInches(value) + " in");
      } else {
        this.lengthElement.setText(this.formatNumber(value, 2) + " cm");
      }
    } else {
      lengthElement.setText("");
    }

    baitElement.setText(this.catchData.bait);
    value = this.catchData.waterTemperature;
    // Temperatures are stored in the flag-C-on unit and converted for display only when flag C is
    // off. They are shown with at most two fraction digits and no suffix, because the element's
    // ending string holds the unit.
    if (value < Double.MAX_VALUE) {
      if (!AppPreferences.INSTANCE.getDefaultOnFlagC()) {
        value = UnitConverter.celsiusToFahrenheit(value);
      }

      waterTemperatureElement.setText(this.formatNumber(value, 2));
    } else {
      waterTemperatureElement.setText("");
    }

    value = this.catchData.airTemperature;
    if (value < Double.MAX_VALUE) {
      if (!AppPreferences.INSTANCE.getDefaultOnFlagC()) {
        value = UnitConverter.celsiusToFahrenheit(value);
      }

      airTemperatureElement.setText(this.formatNumber(value, 2));
    } else {
      airTemperatureElement.setText("");
    }

    value = this.catchData.airPressure;
    // Pressure display mirrors collectDataFromViews: mlToFlOz is applied only when flag B is off.
    if (value < Double.MAX_VALUE) {
      if (!AppPreferences.INSTANCE.getDefaultOnFlagB()) {
        value = UnitConverter.mlToFlOz(value);
      }

      pressureElement.setText(this.formatNumber(value, 2));
    } else {
      pressureElement.setText("");
    }

    weatherElement.setText(this.catchData.weather);
    tagTextView.setText(this.catchData.description);
    // The tag value lives in tagTextView, so the tag element's own text is always blanked here.
    tagElement.setText("");
    windElement.setText(this.catchData.wind);
    waterLevelElement.setText(this.catchData.waterLevel);
    gearElement.setText(this.catchData.gear);
    waterClarityElement.setText(this.catchData.waterClarity);
    airHumidityElement.setText(this.catchData.airHumidity);
    methodElement.setText(this.catchData.method);
    value = this.catchData.girth;
    // A girth whose two-digit formatted text equals the string "0.0" is shown empty in both unit
    // branches. Other girths are shown like length.
    if (value < Double.MAX_VALUE) {
      if (!AppPreferences.INSTANCE.getDefaultOnFlagA()) {
        if (!this.formatNumber(value, 2).equals("0.0")) {
          girthElement.setText(UnitConverter.cmToInches(value) + " in");
        } else {
          girthElement.setText("");
        }
      } else if (!this.formatNumber(value, 2).equals("0.0")) {
        this.girthElement.setText(this.formatNumber(value, 2) + " cm");
      } else {
        girthElement.setText("");
      }
    } else {
      girthElement.setText("");
    }

    // A clone, so the shared GMT template is not changed by setTime.
    Calendar dayCalendar = (Calendar) this.calendar.clone();
    // The time zone id comes from the user's selected location, while the coordinates passed to
    // the astro calculation come from the catch itself.
    DatabaseHelper.LocationRecord selectedLocation = LocationPrefs.getSelectedLocation(
      this.getApplicationContext()
    );
    AstroCalc.DayInfo dayInfo = new AstroCalc.DayInfo();
    // The efficiency section is shown only when both coordinates are set. If either still holds
    // Double.MAX_VALUE, the graph, its value and its layout are all hidden.
    if (
      this.catchData.longitude != Double.MAX_VALUE &&
      this.catchData.latitude != Double.MAX_VALUE
    ) {
      Date day = CalendarUtils.toDate(
        CalendarUtils.toCalendar(this.catchData.date)
      );
      dayCalendar.setTime(day);
      AstroCalc.Companion.fillDayInfo(
        dayCalendar,
        selectedLocation.timeZoneId,
        dayInfo,
        this.catchData.longitude,
        this.catchData.latitude
      );
      // The graph is given the catch time and the computed day info before getEfficiencyForTime is
      // read. The value text therefore depends on both being set first.
      this.efficiencyGraph.setTimeInfo(this.catchData.time);
      this.efficiencyGraph.setDayInfo(dayInfo);
      this.efficiencyElement.setText(
          this.efficiencyGraph.getEfficiencyForTime()
        );
      this.efficiencyGraph.setVisibility(View.VISIBLE);
      this.efficiencyElement.setVisibility(View.VISIBLE);
      this.efficiencyLayout.setVisibility(View.VISIBLE);
    } else {
      this.efficiencyGraph.setVisibility(View.GONE);
      this.efficiencyElement.setVisibility(View.GONE);
      this.efficiencyLayout.setVisibility(View.GONE);
    }

    this.updateMenuItems();
  }

  /**
   * Shows delete, with cancel, only in edit mode and only when catchId is not negative. Edit and
   * share show only outside edit mode. Nothing happens before the menu exists, which is why
   * onCreateOptionsMenu calls this again.
   */
  private void updateMenuItems() {
    if (this.deleteMenuItem != null) {
      if (this.inEditMode) {
        if (this.catchData.catchId < 0) {
          this.deleteMenuItem.setVisible(false);
        } else {
          this.deleteMenuItem.setVisible(true);
        }

        this.cancelMenuItem.setVisible(true);
        this.editMenuItem.setVisible(false);
        this.shareMenuItem.setVisible(false);
      } else {
        this.deleteMenuItem.setVisible(false);
        this.cancelMenuItem.setVisible(false);
        this.editMenuItem.setVisible(true);
        this.shareMenuItem.setVisible(true);
      }
    }
  }

  /**
   * Handles both real mode changes and re-applying the current mode. Only a true-to-false change
   * saves, and only a false-to-true change takes a snapshot. Calling it with the current value
   * just refreshes enabling and, outside edit mode, repopulates the views.
   */
  private void setEditMode(boolean editMode) {
    // leaving edit mode stores the edited catch
    if (this.inEditMode && !editMode) {
      this.collectDataFromViews();
      // collectDataFromViews must run first so the save includes what was typed. Clearing the
      // snapshot afterwards marks the data as no longer pending.
      DatabaseHelper
        .getInstance(this)
        .saveCatch(this, this.catchData);
      this.originalDataJson = null;
    }

    // entering edit mode remembers the data to detect unsaved changes
    if (!this.inEditMode && editMode) {
      this.originalDataJson = new Gson().toJson(this.catchData);
    }

    // The flag is assigned before the elements are enabled, so the pager and every element read
    // the new mode. The efficiency element is always disabled because its value is computed.
    this.inEditMode = editMode;
    this.imagesPager.setEditMode(this.inEditMode);
    nameElement.setEnabled(this.inEditMode);
    this.startDateElement.setEnabled(this.inEditMode);
    this.endDateElement.setEnabled(this.inEditMode);
    locationElement.setEnabled(this.inEditMode);
    this.gpsElement.setEnabled(this.inEditMode);
    weightElement.setEnabled(this.inEditMode);
    lengthElement.setEnabled(this.inEditMode);
    girthElement.setEnabled(this.inEditMode);
    methodElement.setEnabled(this.inEditMode);
    gearElement.setEnabled(this.inEditMode);
    baitElement.setEnabled(this.inEditMode);
    waterTemperatureElement.setEnabled(this.inEditMode);
    waterClarityElement.setEnabled(this.inEditMode);
    waterLevelElement.setEnabled(this.inEditMode);
    airHumidityElement.setEnabled(this.inEditMode);
    airTemperatureElement.setEnabled(this.inEditMode);
    pressureElement.setEnabled(this.inEditMode);
    weatherElement.setEnabled(this.inEditMode);
    windElement.setEnabled(this.inEditMode);
    tagElement.setEnabled(this.inEditMode);
    efficiencyElement.setEnabled(false);
    // Leaving edit mode hides the soft keyboard and re-runs populateViews, so raw input is
    // replaced by formatted text with units.
    if (!this.inEditMode) {
      KeyboardUtils.hideKeyboard(getWindow().getDecorView());
      this.populateViews();
    }

    this.updateMenuItems();
  }

  /**
   * Does nothing when no camera activity resolves or no image file can be created. Otherwise the
   * file's path is remembered before launching with request code 1001.
   */
  private void startCameraCapture() {
    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
    if (intent.resolveActivity(this.getPackageManager()) != null) {
      File photoFile = FileUtils.createImageFile(this);
      if (photoFile != null) {
        this.tempPhotoPath = photoFile.getAbsolutePath();
        // The "output" extra makes the camera app write the full-size image to this file rather
        // than return a thumbnail. The flag grants that app write access to the URI.
        intent.putExtra("output", FileUtils.getUriForFile(photoFile));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        this.startActivityForResult(intent, 1001);
      }
    }
  }

  /**
   * Asks for any openable image from a content provider under request code 1002. The result
   * arrives as a content URI in the returned intent.
   */
  private void pickImageFromGallery() {
    Intent intent = new Intent("android.intent.action.GET_CONTENT")
      .addCategory("android.intent.category.OPENABLE")
      .setType("image/*");
    this.startActivityForResult(intent, 1002);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // resultCode -1 is Activity.RESULT_OK. Cancelled results in every case leave catchData and the
    // views untouched.
    switch (requestCode) {
      case 1001:
        if (resultCode == -1) {
          // The camera wrote into the file whose path was kept before launching, and that path
          // survives recreation through the saved instance state. It is cleared once the photo has
          // been added. What was typed so far is kept first, as populateViews below shows catchData.
          this.collectDataFromViews();
          // The camera branch passes true as the third addPhoto argument, while the gallery branch
          // passes false.
          this.catchData.addPhoto(
            this,
            this.tempPhotoPath,
            true
          );
          this.tempPhotoPath = null;
          this.populateViews();
        }
        break;
      case 1002:
        if (resultCode == -1 && data != null) {
          Uri uri = data.getData();
          // What was typed so far is kept first, as populateViews below shows catchData.
          this.collectDataFromViews();

          // openInputStream can throw FileNotFoundException, which is only printed. In that case
          // the input already collected stays in catchData, but the views are not rebuilt.
          try {
            InputStream stream =
              AppContainer.INSTANCE
                .getAppContext()
                .getContentResolver()
                .openInputStream(uri);
            File photoFile = FileUtils.createImageFile(this);
            // When no image file can be created, break leaves the switch case without adding a
            // photo or refreshing the views.
            if (photoFile == null) {
              break;
            }
            FileUtils.writeStreamToFile(photoFile, stream, null);
            this.catchData.addPhoto(
              this,
              photoFile.getAbsolutePath(),
              false
            );
            // take over the photo's location and date when it has them
            double[] coordinates = BitmapFileSaver.INSTANCE.getExifLatLong(
              photoFile.getAbsolutePath()
            );
            // The EXIF result is read as latitude at index 0 and longitude at index 1.
            if (coordinates != null) {
              this.catchData.latitude = coordinates[0];
              this.catchData.longitude = coordinates[1];
            }

            Date photoDate =
              BitmapFileSaver.INSTANCE.readDateTaken(photoFile.getAbsolutePath());
            // A photo date replaces both the catch date and the catch time with the same value.
            if (photoDate != null) {
              this.catchData.date = photoDate;
              this.catchData.time = photoDate;
            }

            this.populateViews();
          } catch (FileNotFoundException e) {
            e.printStackTrace();
          }
        }
        break;
      case 1003:
        if (resultCode == -1 && data != null) {
          // ELEMENT_TYPE echoes the type string sent by the click listener that opened the picker.
          // ELEMENT_STRING carries the chosen text. Only the view is updated here; catchData picks
          // it up on the next collectDataFromViews.
          String elementType = data.getStringExtra("ELEMENT_TYPE");
          switch (elementType) {
            case "CatchWaterLevel":
              this.waterLevelElement.setText(data.getStringExtra("ELEMENT_STRING"));
              break;
            case "CatchWaterClarity":
              this.waterClarityElement.setText(data.getStringExtra("ELEMENT_STRING"));
              break;
            case "CatchBait":
              this.baitElement.setText(data.getStringExtra("ELEMENT_STRING"));
              break;
            case "CatchGear":
              this.gearElement.setText(data.getStringExtra("ELEMENT_STRING"));
              break;
            case "CatchName":
              this.nameElement.setText(data.getStringExtra("ELEMENT_STRING"));
              break;
            case "CatchMethod":
              this.methodElement.setText(data.getStringExtra("ELEMENT_STRING"));
              break;
            case "CatchAirHumidity":
              this.airHumidityElement.setText(data.getStringExtra("ELEMENT_STRING"));
              break;
            case "CatchLocation":
              this.locationElement.setText(data.getStringExtra("ELEMENT_STRING"));
              break;
            // Tag results go to tagTextView, the view that collectDataFromViews reads the
            // description from.
            case "CatchTag":
              this.tagTextView.setText(data.getStringExtra("ELEMENT_STRING"));
              break;
            case "CatchWeather":
              this.weatherElement.setText(data.getStringExtra("ELEMENT_STRING"));
              break;
            default:
              break;
          }
        }
        break;
      default:
        break;
    }
  }

  @Override
  public void onBackPressed() {
    if (inEditMode) {
      setEditMode(false);
    } else {
      closeActivity();
      super.onBackPressed();
    }
  }

  @Override
  protected void onCreate(Bundle bundle) {
    // The content view must be set before any findViewById call, and every element must be looked
    // up before the listeners and state setup below use them.
    super.onCreate(bundle);
    Analytics.trackScreen("catchViewScreen");
    this.setContentView(LayoutIds.activityCatchView);
    androidx.appcompat.widget.Toolbar toolbar = (androidx.appcompat.widget.Toolbar) this.findViewById(ResourceIds.toolbar);
    this.setSupportActionBar(toolbar);
    // The title is blanked and a custom up indicator is set. Home taps arrive in
    // onOptionsItemSelected as android.R.id.home.
    if (this.getSupportActionBar() != null) {
      this.getSupportActionBar().setTitle("");
      this.getSupportActionBar().setHomeAsUpIndicator(DrawableRes.homeIndicator);
      this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    this.contentView = this.findViewById(ResourceIds.catchContent);
    this.imagesPager = (CatchImagesViewPager) this.findViewById(
        ResourceIds.catchImagesPager
      );
    // The order of this list matters only for the title-width pass. All element fields are added,
    // but not tagTextView or efficiencyLayout.
    this.elementList = new ArrayList();
    this.efficiencyGraph = this.findViewById(ResourceIds.efficiencyGraph);
    this.nameElement = this.findViewById(ResourceIds.catchName);
    this.startDateElement = this.findViewById(ResourceIds.catchDate);
    this.endDateElement = this.findViewById(ResourceIds.catchTime);
    this.locationElement = this.findViewById(
        ResourceIds.catchLocation
      );
    this.gpsElement = this.findViewById(ResourceIds.catchGps);
    this.weightElement = this.findViewById(ResourceIds.catchWeight);
    this.lengthElement = this.findViewById(ResourceIds.catchLength);
    this.girthElement = this.findViewById(ResourceIds.catchGirth);
    this.methodElement = this.findViewById(ResourceIds.catchMethod);
    this.gearElement = this.findViewById(ResourceIds.catchGear);
    this.baitElement = this.findViewById(ResourceIds.catchBait);
    this.waterTemperatureElement =
      this.findViewById(ResourceIds.catchWaterTemperature);
    this.waterClarityElement = this.findViewById(ResourceIds.catchWaterClarity);
    this.waterLevelElement = this.findViewById(ResourceIds.catchWaterLevel);
    this.airTemperatureElement =
      this.findViewById(ResourceIds.catchAirTemperature);
    this.pressureElement = this.findViewById(ResourceIds.catchAirPressure);
    this.airHumidityElement = this.findViewById(ResourceIds.catchAirHumidity);
    this.weatherElement = this.findViewById(ResourceIds.catchWeather);
    this.windElement = this.findViewById(ResourceIds.catchWind);
    this.tagElement = this.findViewById(ResourceIds.catchTag);
    this.efficiencyElement = this.findViewById(ResourceIds.catchEfficiency);
    this.efficiencyLayout = this.findViewById(ResourceIds.efficiencyLayout);
    this.tagTextView = this.findViewById(ResourceIds.catchTagText);
    this.elementList.add(nameElement);
    this.elementList.add(this.startDateElement);
    this.elementList.add(this.endDateElement);
    this.elementList.add(locationElement);
    this.elementList.add(this.gpsElement);
    this.elementList.add(weightElement);
    this.elementList.add(lengthElement);
    this.elementList.add(girthElement);
    this.elementList.add(methodElement);
    this.elementList.add(gearElement);
    this.elementList.add(baitElement);
    this.elementList.add(waterTemperatureElement);
    this.elementList.add(waterClarityElement);
    this.elementList.add(waterLevelElement);
    this.elementList.add(airTemperatureElement);
    this.elementList.add(pressureElement);
    this.elementList.add(airHumidityElement);
    this.elementList.add(weatherElement);
    this.elementList.add(windElement);
    this.elementList.add(tagElement);
    this.elementList.add(this.efficiencyElement);
    // Text fields open AutoCompleteActivity only in edit mode, passing the title, a type string
    // and the current text. They use request code 1003, and onActivityResult matches the returned
    // type string back to the view.
    nameElement.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (CatchViewActivity.this.inEditMode) {
          Intent intent = new Intent(
            CatchViewActivity.this,
            AutoCompleteActivity.class
          );
          intent.putExtra(
            "ELEMENT_TITLE",
            CatchViewActivity.this.getString(AppStringIds.name)
          );
          intent.putExtra("ELEMENT_TYPE", "CatchName");
          intent.putExtra(
            "ELEMENT_STRING",
            CatchViewActivity.this.nameElement.textView
              .getText()
              .toString()
          );
          CatchViewActivity.this.startActivityForResult(
            intent,
            1003
          );
        }
      }
    });
    this.locationElement.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          if (CatchViewActivity.this.inEditMode) {
            Intent intent = new Intent(
              CatchViewActivity.this,
              AutoCompleteActivity.class
            );
            intent.putExtra(
              "ELEMENT_TITLE",
              CatchViewActivity.this.getString(
                AppStringIds.location
              )
            );
            intent.putExtra("ELEMENT_TYPE", "CatchLocation");
            intent.putExtra(
              "ELEMENT_STRING",
              CatchViewActivity.this.locationElement.textView
                .getText()
                .toString()
            );
            CatchViewActivity.this.startActivityForResult(
              intent,
              1003
            );
          }
        }
      }
    );
    this.baitElement.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (CatchViewActivity.this.inEditMode) {
          Intent intent = new Intent(
            CatchViewActivity.this,
            AutoCompleteActivity.class
          );
          intent.putExtra(
            "ELEMENT_TITLE",
            CatchViewActivity.this.getString(
              AppStringIds.bait
            )
          );
          intent.putExtra("ELEMENT_TYPE", "CatchBait");
          intent.putExtra(
            "ELEMENT_STRING",
            CatchViewActivity.this.baitElement.textView
              .getText()
              .toString()
          );
          CatchViewActivity.this.startActivityForResult(
            intent,
            1003
          );
        }
      }
    });
    // Both the tag element and tagTextView open the same picker. Both read the current value from
    // tagTextView, because the tag element's own text is always blank.
    this.tagElement.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (CatchViewActivity.this.inEditMode) {
          Intent intent = new Intent(
            CatchViewActivity.this,
            AutoCompleteActivity.class
          );
          intent.putExtra(
            "ELEMENT_TITLE",
            CatchViewActivity.this.getString(AppStringIds.tag)
          );
          intent.putExtra("ELEMENT_TYPE", "CatchTag");
          intent.putExtra(
            "ELEMENT_STRING",
            CatchViewActivity.this.tagTextView.getText().toString()
          );
          CatchViewActivity.this.startActivityForResult(
            intent,
            1003
          );
        }
      }
    });
    this.tagTextView.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          if (CatchViewActivity.this.inEditMode) {
            Intent intent = new Intent(
              CatchViewActivity.this,
              AutoCompleteActivity.class
            );
            intent.putExtra(
              "ELEMENT_TITLE",
              CatchViewActivity.this.getString(
                AppStringIds.tag
              )
            );
            intent.putExtra("ELEMENT_TYPE", "CatchTag");
            intent.putExtra(
              "ELEMENT_STRING",
              CatchViewActivity.this.tagTextView.getText().toString()
            );
            CatchViewActivity.this.startActivityForResult(
              intent,
              1003
            );
          }
        }
      }
    );
    this.weatherElement.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          if (CatchViewActivity.this.inEditMode) {
            Intent intent = new Intent(
              CatchViewActivity.this,
              AutoCompleteActivity.class
            );
            intent.putExtra(
              "ELEMENT_TITLE",
              CatchViewActivity.this.getString(
                AppStringIds.weather
              )
            );
            intent.putExtra("ELEMENT_TYPE", "CatchWeather");
            intent.putExtra(
              "ELEMENT_STRING",
              CatchViewActivity.this.weatherElement.textView
                .getText()
                .toString()
            );
            CatchViewActivity.this.startActivityForResult(
              intent,
              1003
            );
          }
        }
      }
    );
    this.gearElement.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          if (CatchViewActivity.this.inEditMode) {
            Intent intent = new Intent(
              CatchViewActivity.this,
              AutoCompleteActivity.class
            );
            intent.putExtra(
              "ELEMENT_TITLE",
              CatchViewActivity.this.getString(
                AppStringIds.gear
              )
            );
            intent.putExtra("ELEMENT_TYPE", "CatchGear");
            intent.putExtra(
              "ELEMENT_STRING",
              CatchViewActivity.this.gearElement.textView
                .getText()
                .toString()
            );
            CatchViewActivity.this.startActivityForResult(
              intent,
              1003
            );
          }
        }
      }
    );
    this.methodElement.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          if (CatchViewActivity.this.inEditMode) {
            Intent intent = new Intent(
              CatchViewActivity.this,
              AutoCompleteActivity.class
            );
            intent.putExtra(
              "ELEMENT_TITLE",
              CatchViewActivity.this.getString(
                AppStringIds.method
              )
            );
            intent.putExtra("ELEMENT_TYPE", "CatchMethod");
            intent.putExtra(
              "ELEMENT_STRING",
              CatchViewActivity.this.methodElement.textView
                .getText()
                .toString()
            );
            CatchViewActivity.this.startActivityForResult(
              intent,
              1003
            );
          }
        }
      }
    );
    this.waterClarityElement.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          if (CatchViewActivity.this.inEditMode) {
            Intent intent = new Intent(
              CatchViewActivity.this,
              AutoCompleteActivity.class
            );
            intent.putExtra(
              "ELEMENT_TITLE",
              CatchViewActivity.this.getString(
                AppStringIds.waterClarity
              )
            );
            intent.putExtra(
              "ELEMENT_TYPE",
              "CatchWaterClarity"
            );
            intent.putExtra(
              "ELEMENT_STRING",
              CatchViewActivity.this.waterClarityElement.textView
                .getText()
                .toString()
            );
            CatchViewActivity.this.startActivityForResult(
              intent,
              1003
            );
          }
        }
      }
    );
    this.waterLevelElement.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          if (CatchViewActivity.this.inEditMode) {
            Intent intent = new Intent(
              CatchViewActivity.this,
              AutoCompleteActivity.class
            );
            intent.putExtra(
              "ELEMENT_TITLE",
              CatchViewActivity.this.getString(
                AppStringIds.waterLevel
              )
            );
            intent.putExtra("ELEMENT_TYPE", "CatchWaterLevel");
            intent.putExtra(
              "ELEMENT_STRING",
              CatchViewActivity.this.waterLevelElement.textView
                .getText()
                .toString()
            );
            CatchViewActivity.this.startActivityForResult(
              intent,
              1003
            );
          }
        }
      }
    );
    // Wind uses WindDialog instead of the picker. It writes catchData.wind and the view together,
    // which is why collectDataFromViews still reads wind from the view with no loss.
    this.windElement.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (CatchViewActivity.this.inEditMode) {
          final WindDialog dialog = new WindDialog(
            CatchViewActivity.this,
            CatchViewActivity.this.catchData.wind
          );
          dialog.setListener(
            new WindDialog.EditDecimalElementListener() {
              @Override
              public void onValueEntered(String value) {
                // An empty value is the dialog's cancel: it closes without changing the wind.
                if (!value.isEmpty()) {
                  CatchViewActivity.this.catchData.wind = value;
                  CatchViewActivity.this.windElement.setText(value);
                }
                dialog.dismiss();
              }
            }
          );
          dialog.show();
        }
      }
    });
    this.airHumidityElement.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          if (CatchViewActivity.this.inEditMode) {
            Intent intent = new Intent(
              CatchViewActivity.this,
              AutoCompleteActivity.class
            );
            intent.putExtra(
              "ELEMENT_TITLE",
              CatchViewActivity.this.getString(
                AppStringIds.airHumidity
              )
            );
            intent.putExtra("ELEMENT_TYPE", "CatchAirHumidity");
            intent.putExtra(
              "ELEMENT_STRING",
              CatchViewActivity.this.airHumidityElement.textView
                .getText()
                .toString()
            );
            CatchViewActivity.this.startActivityForResult(
              intent,
              1003
            );
          }
        }
      }
    );
    this.imagesPager.addOnLayoutChangeListener(
      new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(
          View view,
          int left,
          int top,
          int right,
          int bottom,
          int oldLeft,
          int oldTop,
          int oldRight,
          int oldBottom
        ) {}
      }
    );
    // give all element titles the width of the widest one
    this.nameElement.getViewTreeObserver()
      .addOnGlobalLayoutListener(
        new ViewTreeObserver.OnGlobalLayoutListener() {
          @Override
          public void onGlobalLayout() {
            // First finds the widest title, then applies it to every element. Titles 80, 120 and
            // 95 px wide all become 120. The listener stays registered, so this repeats on each
            // layout pass.
            int maxWidth = 0;

            int i;
            for (
              i = 0;
              i < CatchViewActivity.this.elementList.size();
              ++i
            ) {
              if (
                maxWidth <
                ((TitledElement) CatchViewActivity.this.elementList.get(
                    i
                  ))
                  .getTitleWidth()
              ) {
                maxWidth =
                  ((TitledElement) CatchViewActivity.this.elementList.get(
                    i
                  ))
                    .getTitleWidth();
              }
            }

            for (
              i = 0;
              i < CatchViewActivity.this.elementList.size();
              ++i
            ) {
              ((TitledElement) CatchViewActivity.this.elementList.get(
                  i
                ))
                .setTitleWidth(maxWidth);
            }
          }
        }
      );
    // A null bundle means first creation. Otherwise the record and mode come from
    // onSaveInstanceState.
    if (bundle == null) {
      this.inEditMode = false;
      int catchId = this.getIntent().getIntExtra(catchIdExtra, -1);
      // A catch found by id opens in view mode. setEditMode(false) from false saves nothing and
      // just fills the views.
      if (catchId >= 0) {
        this.catchData = DatabaseHelper
          .getInstance(this)
          .getCatch(catchId);
        this.setEditMode(false);
      } else {
        // A new catch opens straight in edit mode. setEditMode(true) snapshots the fresh record,
        // so closing with no changes does not prompt.
        this.catchData = new DatabaseHelper.CatchRecord();
        Calendar now = Calendar.getInstance();
        // local wall-clock time stored as a GMT date
        int offset = now
          .getTimeZone()
          .getOffset(now.getTimeInMillis());
        // The zone offset is added to the millisecond time, so the GMT calendars used elsewhere
        // read local wall-clock time. At 10:00 in UTC+2, the offset is 7,200,000 ms and the stored
        // date reads 10:00 in GMT.
        Date date = new Date(now.getTime().getTime() + offset);
        this.catchData.date = date;
        this.catchData.time = date;
        // Without a known current location, the coordinates keep the record's defaults.
        if (LocationPrefs.hasCurrentLocation(this)) {
          this.catchData.longitude = LocationPrefs.getLongitude(
            this
          );
          this.catchData.latitude = LocationPrefs.getLatitude(this);
        }

        this.setEditMode(true);
      }
    } else {
      String catchJson = bundle.getString("catchData");
      // inEditMode is assigned before setEditMode, so neither transition branch runs. The snapshot
      // is therefore not retaken, and the one saved earlier is read back below.
      this.inEditMode = bundle.getBoolean("isInEditMode");
      this.catchData =
        new Gson().fromJson(
            catchJson,
            DatabaseHelper.CatchRecord.class
          );
      // The key exists only if a camera capture was pending when state was saved.
      if (bundle.containsKey("tempPhotoPath")) {
        this.tempPhotoPath = bundle.getString("tempPhotoPath");
      }

      this.setEditMode(this.inEditMode);
      this.originalDataJson = bundle.getString("originalDataJson");
    }

    this.imagesPager.setCatchData(this.catchData);
    // The pager's callbacks are wired as follows: onDelete opens the gallery picker, onShare opens
    // the camera, onEditPhotos removes the photo at the given position, and onPhotosClicked opens
    // the image viewer.
    this.imagesPager.setCatchImagesViewPagerListener(
      new CatchImagesViewPager.CatchImagesViewPagerListener() {
        @Override
        public void onDelete() {
          CatchViewActivity.this.pickImageFromGallery();
        }

        @Override
        public void onShare() {
          CatchViewActivity.this.startCameraCapture();
        }

        @Override
        public void onEditPhotos(int position) {
          // Removes the photo from catchData, then rebuilds the views so the pager drops the
          // image.
          CatchViewActivity.this.catchData.removePhoto(
            CatchViewActivity.this,
            position
          );
          CatchViewActivity.this.populateViews();
        }

        @Override
        public void onPhotosClicked() {
          Intent intent = new Intent(
            CatchViewActivity.this,
            ImageViewerActivity.class
          );
          // The viewer gets only the catch id, so it works from stored data, not from unsaved
          // changes here.
          intent.putExtra(
            CatchViewActivity.catchIdExtra,
            CatchViewActivity.this.catchData.catchId
          );
          CatchViewActivity.this.startActivity(intent);
        }
      }
    );
    // Each numeric field gets a DecimalInputFilter(2) and a 15-character cap. The two filters are
    // applied in this order.
    this.waterTemperatureElement.editText.setFilters(
      new InputFilter[] {
        new DecimalInputFilter(2),
        new InputFilter.LengthFilter(15),
      }
    );
    this.airTemperatureElement.editText.setFilters(
      new InputFilter[] {
        new DecimalInputFilter(2),
        new InputFilter.LengthFilter(15),
      }
    );
    this.pressureElement.editText.setFilters(
      new InputFilter[] {
        new DecimalInputFilter(2),
        new InputFilter.LengthFilter(15),
      }
    );
    // Weight and length get no ending string, because the text set by populateViews and the
    // dialogs already includes the unit.
    TextViewElement unitlessElement = this.weightElement;
    AppPreferences.INSTANCE.getDefaultOnFlagA();
    unitlessElement.setEndingString("");
    unitlessElement = this.lengthElement;
    AppPreferences.INSTANCE.getDefaultOnFlagA();
    unitlessElement.setEndingString("");
    EditTextElement temperatureElement =
      this.waterTemperatureElement;
    int temperatureUnit;
    // Flag C picks the temperature suffix, matching the flag that decides conversion in
    // populateViews and collectDataFromViews.
    if (AppPreferences.INSTANCE.getDefaultOnFlagC()) {
      temperatureUnit = AppStringIds.temperatureUnitMetric;
    } else {
      temperatureUnit = AppStringIds.temperatureUnitImperial;
    }
    temperatureElement.setEndingString(this.getString(temperatureUnit));
    temperatureElement = this.airTemperatureElement;
    if (AppPreferences.INSTANCE.getDefaultOnFlagC()) {
      temperatureUnit = AppStringIds.temperatureUnitMetric;
    } else {
      temperatureUnit = AppStringIds.temperatureUnitImperial;
    }
    temperatureElement.setEndingString(this.getString(temperatureUnit));
    EditTextElement airPressureElement = this.pressureElement;
    String pressureUnit;
    // Flag B picks the pressure suffix, the same flag that controls pressure conversion.
    if (AppPreferences.INSTANCE.getDefaultOnFlagB()) {
      pressureUnit = this.getString(AppStringIds.pressureUnitMetric);
    } else {
      pressureUnit = this.getString(AppStringIds.pressureUnitImperial);
    }
    airPressureElement.setEndingString(pressureUnit);
    this.gpsElement.setEditGpsElementListener(
      new EditGpsElement.EditGpsElementListener() {
        @Override
        public void onLocationTapped() {
          // The map opens on any tap, in or out of edit mode, and gets only the catch id.
          Intent intent = new Intent(
            CatchViewActivity.this,
            CatchesMapActivity.class
          );
          intent.putExtra(
            CatchViewActivity.catchIdExtra,
            CatchViewActivity.this.catchData.catchId
          );
          CatchViewActivity.this.startActivity(intent);
        }
      }
    );
    this.tagElement.textView.setTextAlignment(
      View.TEXT_ALIGNMENT_TEXT_START
    );
    // in the value dialogs a negative value cancels and zero clears the value
    this.weightElement.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (CatchViewActivity.this.inEditMode) {
          // The dialog starts from the stored weight, which can be the Double.MAX_VALUE "not set"
          // marker.
          final WeightDialog dialog = new WeightDialog(
            CatchViewActivity.this,
            CatchViewActivity.this.catchData.weight
          );
          dialog.setListener(
            new WeightDialog.EditDecimalElementListener() {
              @Override
              public void onValueEntered(double value) {
                if (value < 0.0D) {
                  dialog.dismiss();
                } else {
                  // A zero entry is stored as Double.MAX_VALUE, so populateViews and formatNumber
                  // treat it as empty.
                  if (value == 0.0D) {
                    CatchViewActivity.this.catchData.weight =
                      Double.MAX_VALUE;
                  } else {
                    CatchViewActivity.this.catchData.weight = value;
                  }

                  // The view text is built from the entered value, not the stored one. It shows in
                  // kg with three fraction digits when flag A is on, and through formatPounds
                  // otherwise.
                  if (
                    AppPreferences.INSTANCE.getDefaultOnFlagA()
                  ) {
                    CatchViewActivity.this.weightElement.setText(
                      CatchViewActivity.this.formatNumber(value, 3) +
                      " kg"
                    );
                  } else {
                    CatchViewActivity.this.weightElement.setText(
                      UnitConverter.formatPounds(value)
                    );
                  }

                  dialog.dismiss();
                }
              }
            }
          );
          dialog.show();
        }
      }
    });
    this.lengthElement.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (CatchViewActivity.this.inEditMode) {
          // Length follows the weight pattern, but with LenghtDialog and two fraction digits in cm
          // or cmToInches text.
          final LenghtDialog dialog = new LenghtDialog(
            CatchViewActivity.this,
            CatchViewActivity.this.catchData.length
          );
          dialog.setListener(
            new LenghtDialog.EditDecimalElementListener() {
              @Override
              public void onValueEntered(double value) {
                if (value < 0.0D) {
                  dialog.dismiss();
                } else {
                  if (value == 0.0D) {
                    CatchViewActivity.this.catchData.length =
                      Double.MAX_VALUE;
                  } else {
                    CatchViewActivity.this.catchData.length = value;
                  }

                  if (
                    AppPreferences.INSTANCE.getDefaultOnFlagA()
                  ) {
                    CatchViewActivity.this.lengthElement.setText(
                      CatchViewActivity.this.formatNumber(value, 2) +
                      " cm"
                    );
                  } else {
                    CatchViewActivity.this.lengthElement.setText(
                      UnitConverter.cmToInches(value) + " in"
                    );
                  }

                  dialog.dismiss();
                }
              }
            }
          );
          dialog.show();
        }
      }
    });
    this.girthElement.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (CatchViewActivity.this.inEditMode) {
          // Girth reuses LenghtDialog and the same zero-to-unset rule as length.
          final LenghtDialog dialog = new LenghtDialog(
            CatchViewActivity.this,
            CatchViewActivity.this.catchData.girth
          );
          dialog.setListener(
            new LenghtDialog.EditDecimalElementListener() {
              @Override
              public void onValueEntered(double value) {
                if (value < 0.0D) {
                  dialog.dismiss();
                } else {
                  if (value == 0.0D) {
                    CatchViewActivity.this.catchData.girth =
                      Double.MAX_VALUE;
                  } else {
                    CatchViewActivity.this.catchData.girth = value;
                  }

                  if (
                    AppPreferences.INSTANCE.getDefaultOnFlagA()
                  ) {
                    CatchViewActivity.this.girthElement.setText(
                      CatchViewActivity.this.formatNumber(value, 2) +
                      " cm"
                    );
                  } else {
                    CatchViewActivity.this.girthElement.setText(
                      UnitConverter.cmToInches(value) +
                      " in"
                    );
                  }

                  dialog.dismiss();
                }
              }
            }
          );
          dialog.show();
        }
      }
    });
    // For a new catch, this is the first fill of the views, because setEditMode(true) does not
    // populate. It runs last so every filter, suffix and listener is already in place.
    this.populateViews();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // The four items are kept for updateMenuItems, which is run at once so their visibility
    // matches the mode chosen in onCreate.
    this.getMenuInflater().inflate(MenuRes.catchView, menu);
    deleteMenuItem = menu.findItem(ResourceIds.menuDelete);
    shareMenuItem = menu.findItem(ResourceIds.menuShare);
    editMenuItem = menu.findItem(ResourceIds.menuEdit);
    cancelMenuItem = menu.findItem(ResourceIds.menuCancel);
    updateMenuItems();
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Home in edit mode first collects the input, then compares its Gson JSON with the snapshot.
    // Any difference asks whether to save: "Save" saves through setEditMode(false) and closes,
    // while "Discard" closes without saving.
    if (item.getItemId() == android.R.id.home) {
      if (this.inEditMode) {
        this.collectDataFromViews();
        if (
          !new Gson()
            .toJson(this.catchData)
            .equals(this.originalDataJson)
        ) {
          DialogUtils.showAlertDialog(
            this,
            "",
            this.getString(AppStringIds.saveChangesQuestion),
            this.getString(AppStringIds.save),
            this.getString(AppStringIds.discard),
            new DialogUtils.CustomAlertDialogListener() {
              @Override
              public void onPositive() {
                CatchViewActivity.this.setEditMode(
                  false
                );
                CatchViewActivity.this.closeActivity();
              }

              @Override
              public void onNeutral() {
                CatchViewActivity.this.closeActivity();
              }
            }
          );
        } else {
          this.closeActivity();
        }
      } else {
        this.closeActivity();
      }
    } else if (item.getItemId() == ResourceIds.menuDelete) {
      // Deletion asks first. The positive button removes the record and closes, and the neutral
      // button does nothing.
      DialogUtils.showAlertDialog(
        this,
        "",
        this.getString(AppStringIds.deleteCatchQuestion),
        this.getString(AppStringIds.delete),
        this.getString(AppStringIds.cancel),
        new DialogUtils.CustomAlertDialogListener() {
          @Override
          public void onPositive() {
            DatabaseHelper
              .getInstance(CatchViewActivity.this)
              .deleteCatch(
                CatchViewActivity.this,
                CatchViewActivity.this.catchData
              );
            CatchViewActivity.this.closeActivity();
          }

          @Override
          public void onNeutral() {}
        }
      );
    } else if (item.getItemId() == ResourceIds.menuShare) {
      // The share text joins the theme's header and footer strings with a newline. The TypedArray
      // is recycled once both are read.
      TypedArray attributes = this.getTheme()
        .obtainStyledAttributes(
          new int[] { ColorRes.shareHeader, ColorRes.shareFooter }
        );
      final String shareText =
        attributes.getString(0) + "\n" + attributes.getString(1);
      attributes.recycle();
      // Renders the current content, saves it as a JPEG share file and shares it. The fish name,
      // or an empty string when it is null, is the second argument.
      final Runnable shareFullDetails = new Runnable() {
        public void run() {
          Bitmap bitmap =
            CatchViewActivity.this.captureContentBitmap();
          if (bitmap != null) {
            File shareFile = FileUtils.createShareFile();
            BitmapFileSaver.INSTANCE.saveBitmap(bitmap, shareFile.getAbsolutePath(), Bitmap.CompressFormat.JPEG);
            ShareLauncher.INSTANCE.shareFiles(
              CatchViewActivity.this,
              CatchViewActivity.this.catchData.fish == null ? "" : CatchViewActivity.this.catchData.fish,
              shareText,
              Collections.singletonList(shareFile)
            );
          }
        }
      };
      // With photos, a list offers full details at index 0, the original photo at 1 and cancel at
      // 2, which does nothing. Without photos, full details are shared at once.
      if (this.catchData.countPhotos(this) > 0) {
        DialogUtils.showListDialog(
          this,
          new String[] {
            this.getString(AppStringIds.shareFullDetails),
            this.getString(AppStringIds.shareOriginalPhoto),
            this.getString(AppStringIds.cancel),
          },
          new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              if (which != 0) {
                if (which == 1) {
                  Analytics.logEvent(
                    "gallery",
                    "share_original_photo"
                  );
                  File shareFile = FileUtils.createShareFile();
                  // Copies the first photo path into a fresh share file. The countPhotos check
                  // guarantees that index 0 exists.
                  FileUtils.copyFile(
                    new File(
                      (
                        String
                      ) CatchViewActivity.this.catchData.getPhotoPaths(
                          CatchViewActivity.this
                        )
                        .get(
                          0
                        )
                    ),
                    shareFile
                  );
                  ShareLauncher.INSTANCE.shareFiles(
                    CatchViewActivity.this,
                    CatchViewActivity.this.catchData.fish == null ? "" : CatchViewActivity.this.catchData.fish,
                    shareText,
                    Collections.singletonList(shareFile)
                  );
                }
              } else {
                shareFullDetails.run();
                Analytics.logEvent("gallery", "share_full_details");
              }
            }
          }
        );
      } else {
        shareFullDetails.run();
        Analytics.logEvent("gallery", "share_full_details");
      }
    } else if (item.getItemId() == ResourceIds.menuEdit) {
      this.setEditMode(true);
      this.updateMenuItems();
    } else if (item.getItemId() == ResourceIds.menuCancel) {
      // Cancel also goes through setEditMode(false), so the current input is collected and saved,
      // like back.
      this.setEditMode(false);
      this.updateMenuItems();
    }

    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onRestoreInstanceState(Bundle bundle) {
    // super restores view states after onCreate. Re-running populateViews makes catchData, not the
    // restored widget text, what is shown.
    super.onRestoreInstanceState(bundle);
    this.populateViews();
  }

  @Override
  public void onSaveInstanceState(Bundle bundle) {
    // Input is collected first so typed but unsaved values survive in the JSON. The keys match the
    // ones onCreate reads back, and the optional ones are written only when set.
    this.collectDataFromViews();
    bundle.putString(
      "catchData",
      new Gson().toJson(this.catchData)
    );
    bundle.putBoolean("isInEditMode", this.inEditMode);
    if (this.tempPhotoPath != null) {
      bundle.putString("tempPhotoPath", this.tempPhotoPath);
    }

    if (this.originalDataJson != null) {
      bundle.putString("originalDataJson", this.originalDataJson);
    }

    super.onSaveInstanceState(bundle);
  }
}
