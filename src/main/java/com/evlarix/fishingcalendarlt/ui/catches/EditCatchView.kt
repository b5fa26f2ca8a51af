/*
 * Shows one fishing catch record as a scrollable detail screen that switches between a read-only
 * view mode and an edit mode. setData copies the given CatchItem into catchItem, updateViews
 * pushes its values into the bound layout, and saveFieldsToItem pulls typed text back into
 * catchItem, converts units and reports each change through EditCatchViewListener. Dialogs for
 * date, weight, length, girth, wind and location edit the remaining values, and a map fragment
 * previews the place. Two RecyclerView adapters show the photos as a thumbnail strip and a
 * snapping pager, and both read the shared selectedIndex. Closing, deleting and adding photos are
 * passed to the listener.
 */
package com.evlarix.fishingcalendarlt.ui.catches

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.Spanned
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TimePicker

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.PagerSnapHelper

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.gson.Gson
import com.evlarix.fishingcalendarlt.R
import com.evlarix.fishingcalendarlt.data.AppPreferences
import com.evlarix.fishingcalendarlt.data.database.CatchItem
import com.evlarix.fishingcalendarlt.data.database.PhotoItem
import com.evlarix.fishingcalendarlt.ui.common.BackImeEventEditText
import com.evlarix.fishingcalendarlt.ui.media.MediaImagesScreenViewActivity

import app.core.AppContainer
import app.ui.binding.CalendarScreenBinding2
import app.ui.binding.IconsBarBinding
import app.ui.binding.ImageViewBinding
import app.ui.binding.SearchInputBinding
import dialogs.DialogHelper
import indicator.PagerDotsHelper
import app.util.formatDateTimeUtc
import app.util.KeyboardUtils
import app.util.ResourceUtils
import app.util.UnitConverter

import java.text.DecimalFormatSymbols
import java.util.ArrayList
import java.util.Calendar
import java.util.TimeZone

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds one catch at a time in catchItem. A null catchItem means nothing is open, and each handler
 * that needs the item then returns early or skips its work through safe calls.
 */
class EditCatchView(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    companion object {
        private val TAG: String = EditCatchView::class.java.simpleName

        // Reached by the view's Java handlers.
        @JvmStatic fun getCatchItem(view: EditCatchView) = view.catchItem
        @JvmStatic fun getBinding(view: EditCatchView) = view.binding
        @JvmStatic fun getSnapHelper(view: EditCatchView) = view.snapHelper
        @JvmStatic fun getLayoutManager(view: EditCatchView): LinearLayoutManager = view.layoutManager
        @JvmStatic fun setSelectedIndex(view: EditCatchView, index: Int) { view.selectedIndex = index }
        /**
         * saveFieldsStatic and updateViewsStatic are the pair a helper needs around an edit: save
         * the typed text first, because updateViews rewrites every field from catchItem.
         */
        @JvmStatic fun saveFieldsStatic(view: EditCatchView) = view.saveFieldsToItem()
        @JvmStatic fun updateViewsStatic(view: EditCatchView) = view.updateViews()
        @JvmStatic fun refreshPhotosStatic(view: EditCatchView, scrollToPosition: Boolean) = view.refreshPhotos(scrollToPosition)
        /**
         * Only reports catchItem to the listener. It does not rebind the adapters; setData and
         * refreshPhoto do that.
         */
        @JvmStatic fun onPhotosChanged(view: EditCatchView) = view.notifyListenerUpdated()
        @JvmStatic fun onDateRequested(view: EditCatchView) = view.showDatePicker()
    }

    /**
     * Inflated and attached to this FrameLayout at construction, so every binding field is usable
     * from init onward.
     */
    private val binding: CalendarScreenBinding2 =
        CalendarScreenBinding2.inflate(LayoutInflater.from(context), this, true)

    /**
     * The catch being shown. setData stores a copy here, and deleting, discarding or closing sets
     * it back to null.
     */
    private var catchItem: CatchItem? = null
    /**
     * Index of the selected photo, shared by the thumbnail highlight, the pager position and the
     * gallery launch. It becomes -1 when the open catch has no photos.
     */
    private var selectedIndex = 0

    /**
     * Null until getMapAsync delivers the map to setupMap. Map calls use ?. so they are skipped
     * until then.
     */
    private var googleMap: GoogleMap? = null
    /**
     * The single marker on the map. updateMap replaces it only when the catch's location changes.
     */
    private var locationMarker: Marker? = null
    /**
     * Built once, on first use in updateMap, and reused for every later marker.
     */
    private var markerIcon: BitmapDescriptor? = null

    private var listener: EditCatchViewListener? = null

    /**
     * False shows the catch read-only. setEditMode switches it and redraws, and every dialog
     * opener checks it first.
     */
    private var editMode = false

    /**
     * Shared by the name, note and all row fields, so leaving any one of them writes every field
     * back to catchItem.
     */
    private val focusListener = View.OnFocusChangeListener { _, hasFocus ->
        onFieldFocusChanged(hasFocus)
    }
    /**
     * One instance shared by the rows set up in setupTextItem and setupFieldItemAsNumericInput.
     * The name and note fields get their own listeners in init.
     */
    private val backImeListener = EditCatchFieldListener(this)

    /**
     * Limits enforced by filterDecimalInput: at most 5 digits before the separator and 1 after it.
     * A leading minus is not counted.
     */
    private val maxIntegerDigits = 5
    private val maxFractionDigits = 1
    /**
     * The default locale's decimal separator, read once when the view is built. A later locale
     * change does not update it.
     */
    private val decimalSeparator = DecimalFormatSymbols.getInstance().decimalSeparator
    private val numericFilter = InputFilter { source, start, end, dest, dstart, dend ->
        filterDecimalInput(source, start, end, dest, dstart, dend)
    }

    /**
     * Registries of the currently bound holders, at most one per photo index, so refreshPhotos can
     * reach the visible thumbnails without asking the RecyclerView. Recycling a holder removes it.
     */
    private val thumbHolders = mutableListOf<PhotoThumbAdapter.PhotoThumbHolder>()
    private val pagerHolders = mutableListOf<PhotoPagerAdapter.PhotoPagerHolder>()
    private val thumbAdapter = PhotoThumbAdapter()
    /**
     * Horizontal layout manager for the photo pager. On its first calculateExtraLayoutSpace call
     * it asks for 10 extra pixels at each end. On later calls it leaves the array as RecyclerView
     * passed it.
     */
    private val layoutManager = object : LinearLayoutManager(context, RecyclerView.HORIZONTAL, false) {
        private var firstLayoutDone = false

        override fun calculateExtraLayoutSpace(
            state: RecyclerView.State,
            extraLayoutSpace: IntArray
        ) {
            if (!firstLayoutDone) {
                firstLayoutDone = true
                extraLayoutSpace[0] = 10
                extraLayoutSpace[1] = 10
            }
        }
    }
    /**
     * Snaps the pager so one photo settles per page. PagerDotsHelper also reads it to place the
     * dots.
     */
    private val snapHelper = PagerSnapHelper()
    private var pagerAdapter = PhotoPagerAdapter()

    private var mapFragment: SupportMapFragment? = null

    /**
     * Sets the unit suffix beside each numeric field. The temperature suffix follows
     * defaultOnFlagC, the pressure suffix follows defaultOnFlagB, and humidity always shows a
     * percent sign. A suffix shows only while its field holds text. INVISIBLE, rather than GONE,
     * keeps the row from shifting as text appears. It runs after every edit of any row, through
     * the TextWatchers.
     */
    private fun updateUnitLabels() {
        val defaults = AppPreferences.INSTANCE
        // Temperatura
        if (defaults.defaultOnFlagC) {
            binding.moonRow.subtitleText.setText(" °C")
            binding.tideRow.subtitleText.setText(" °C")
        } else {
            binding.moonRow.subtitleText.setText(" °F")
            binding.tideRow.subtitleText.setText(" °F")
        }
        binding.headerRow.subtitleText.setText("%")
        // Slėgis
        if (defaults.defaultOnFlagB) {
            binding.solunarRow.subtitleText.setText(" ${context.getString(R.string.pressure_unit_primary)}")
        } else {
            binding.solunarRow.subtitleText.setText(" ${context.getString(R.string.pressure_unit_secondary)}")
        }

        if (binding.moonRow.inputField.text.toString().isNotEmpty()) {
            binding.moonRow.subtitleText.visibility = View.VISIBLE
        } else {
            binding.moonRow.subtitleText.visibility = View.INVISIBLE
        }
        if (binding.tideRow.inputField.text.toString().isNotEmpty()) {
            binding.tideRow.subtitleText.visibility = View.VISIBLE
        } else {
            binding.tideRow.subtitleText.visibility = View.INVISIBLE
        }
        if (binding.headerRow.inputField.text.toString().isNotEmpty()) {
            binding.headerRow.subtitleText.visibility = View.VISIBLE
        } else {
            binding.headerRow.subtitleText.visibility = View.INVISIBLE
        }
        if (binding.solunarRow.inputField.text.toString().isNotEmpty()) {
            binding.solunarRow.subtitleText.visibility = View.VISIBLE
        } else {
            binding.solunarRow.subtitleText.visibility = View.INVISIBLE
        }
    }

    /**
     * Only losing focus saves, so text reaches catchItem when the user leaves a field.
     */
    private fun onFieldFocusChanged(hasFocus: Boolean) {
        if (!hasFocus) {
            saveFieldsToItem()
        }
    }

    /**
     * Copies every field into catchItem and then notifies the listener, even when nothing changed.
     * Text rows are stored as typed, and numeric rows are parsed with UnitConverter.parseDouble.
     * With catchItem null every assignment is skipped and notifyListenerUpdated does nothing.
     * Callers run it before opening a dialog or closing, because updateViews rewrites every field
     * from catchItem and would otherwise drop unsaved text.
     */
    private fun saveFieldsToItem() {
        catchItem?.name = binding.searchInput.text.toString()
        catchItem?.method = binding.detailRowOne.inputField.text.toString()
        catchItem?.gear = binding.detailRowTwo.inputField.text.toString()
        catchItem?.bait = binding.detailRowThree.inputField.text.toString()
        catchItem?.waterClarity = binding.detailRowFour.inputField.text.toString()
        catchItem?.waterLevel = binding.detailRowFive.inputField.text.toString()
        catchItem?.weather = binding.weatherRow.inputField.text.toString()
        catchItem?.airHumidity = UnitConverter.parseDouble(binding.headerRow.inputField.text.toString())

        catchItem?.description = binding.noteInput.text.toString()
        val defaults = AppPreferences.INSTANCE
        // Temperatures are kept in Celsius. In Celsius mode the text is parsed directly. Otherwise
        // non-empty Fahrenheit text is converted first, and an empty field becomes 0.0, which
        // updateViews turns back into an empty field, so 0 acts as not set.
        if (defaults.defaultOnFlagC) {
            catchItem?.waterTemperature = UnitConverter.parseDouble(binding.tideRow.inputField.text.toString())
            catchItem?.airTemperature = UnitConverter.parseDouble(binding.moonRow.inputField.text.toString())
        } else {
            val waterTemperatureText: String = binding.tideRow.inputField.text.toString()
            if (waterTemperatureText.isNotEmpty()) {
                catchItem?.waterTemperature =
                    UnitConverter.fahrenheitToCelsius(UnitConverter.parseDouble(waterTemperatureText))
            } else {
                catchItem?.waterTemperature = 0.0
            }
            val airTemperatureText: String = binding.moonRow.inputField.text.toString()
            if (airTemperatureText.isNotEmpty()) {
                catchItem?.airTemperature =
                    UnitConverter.fahrenheitToCelsius(UnitConverter.parseDouble(airTemperatureText))
            } else {
                catchItem?.airTemperature = 0.0
            }
        }
        // With defaultOnFlagB off, the entered value goes through UnitConverter.flOzToMl before
        // storing. updateViews applies mlToFlOz for display.
        if (defaults.defaultOnFlagB) {
            catchItem?.airPressure = UnitConverter.parseDouble(binding.solunarRow.inputField.text.toString())
        } else {
            catchItem?.airPressure = UnitConverter.flOzToMl(UnitConverter.parseDouble(binding.solunarRow.inputField.text.toString()))
        }
        notifyListenerUpdated()
    }

    /**
     * Saves typed text first, then opens the wind dialog seeded with the stored direction and
     * speed. EditCatchWindListener receives the result. In view mode the tap does nothing.
     */
    private fun onWindClick(view: View) {
        if (editMode) {
            saveFieldsToItem()
            val dialog = WindInputDialog(context, catchItem?.windDirection, catchItem?.windSpeed)
            dialog.setListener(EditCatchWindListener(dialog, this))
            dialog.show()
        }
    }

    /**
     * Turns a free text field fully on or off. With isEnabled false, view mode cannot focus or
     * type into it.
     */
    private fun setTextFieldEditable(textField: BackImeEventEditText, isEditable: Boolean) {
        textField.isFocusable = isEditable
        textField.isFocusableInTouchMode = isEditable
        textField.isClickable = isEditable
        textField.isLongClickable = isEditable
        textField.isCursorVisible = isEditable
        textField.isEnabled = isEditable
    }

    private fun onBackClick(view: View) {
        onBackRequested()
    }

    /**
     * Unlike setTextFieldEditable, this leaves the input enabled and changes only its focus and
     * touch flags. It disables suggestionLayout, whose click would otherwise focus the field.
     */
    private fun setItemEditable(item: SearchInputBinding, isEditable: Boolean) {
        item.inputField.isFocusable = isEditable
        item.inputField.isFocusableInTouchMode = isEditable
        item.inputField.isClickable = isEditable
        item.inputField.isLongClickable = isEditable
        item.inputField.isCursorVisible = isEditable
        item.suggestionLayout.isEnabled = isEditable
    }

    /**
     * For a new catch (id 0 or less), Done closes the screen. With no data entered it reports
     * onCatchClosed(false), otherwise onCatchClosed(true); saveFieldsToItem has already reported
     * the item either way. For a stored catch, Done only leaves edit mode.
     */
    private fun onDoneClick(view: View) {
        saveFieldsToItem()
        if (catchItem != null) {
            if (catchItem!!.id <= 0) {
                if (catchItem!!.isEmptyData()) {
                    catchItem = null
                    KeyboardUtils.hideKeyboard(this)
                    listener?.onCatchClosed(false)
                } else {
                    catchItem = null
                    KeyboardUtils.hideKeyboard(this)
                    listener?.onCatchClosed(true)
                }
                return
            }
            saveFieldsToItem()
        }
        setEditMode(false)
    }

    /**
     * Used by a row's suggestionLayout click, so tapping anywhere on the row opens the keyboard
     * for its input.
     */
    private fun focusEditField(item: SearchInputBinding) {
        KeyboardUtils.showKeyboard(item.inputField)
    }

    /**
     * Without photos, a message dialog with an empty title appears. Otherwise the listener opens
     * the gallery at the selected photo.
     */
    private fun onPhotosClick(view: View) {
        val item: CatchItem = catchItem ?: return
        if (item.photos.isEmpty()) {
            DialogHelper.showDialog(
                context,
                "",
                context.getString(R.string.no_photos_message)
            )
        } else {
            listener?.onPhotoGalleryOpened(item, selectedIndex)
        }
    }

    /**
     * Sets up a free text row. It capitalises sentences, selects all on focus so a tap replaces
     * the value, saves on focus loss, uses the shared back-key listener and applies an optional
     * length cap. A null maxInputLength leaves the field's filters as they are.
     */
    private fun setupTextItem(item: SearchInputBinding, maxInputLength: Int?) {
        item.inputField.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
        item.inputField.setSelectAllOnFocus(true)
        item.inputField.onFocusChangeListener = focusListener
        item.inputField.setBackImeEventEditTextListener(backImeListener)
        // Assigning filters replaces the whole filter array rather than adding to it.
        maxInputLength?.let { item.inputField.filters = arrayOf(InputFilter.LengthFilter(it)) }
        item.suggestionLayout.setOnClickListener { focusEditField(item) }
        item.inputField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                updateUnitLabels()
            }
        })
    }

    /**
     * Hands the open catch to the listener for its item action. With no catch open it does
     * nothing.
     */
    private fun onItemActionClick(view: View) {
        val item: CatchItem = catchItem ?: return
        listener?.onItemActionRequested(item)
    }

    /**
     * Sets up a numeric row: decimal keypad, numericFilter in place of any other filters, save on
     * focus loss and the shared back-key listener.
     */
    private fun setupFieldItemAsNumericInput(item: SearchInputBinding) {
        item.inputField.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        item.inputField.filters = arrayOf(numericFilter)
        item.inputField.onFocusChangeListener = focusListener
        item.inputField.setBackImeEventEditTextListener(backImeListener)
        item.suggestionLayout.setOnClickListener { focusEditField(item) }
        item.inputField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                updateUnitLabels()
            }
        })
    }

    /**
     * Follows the Android InputFilter contract: returning an empty string rejects the change, and
     * returning null accepts it unchanged. The method splices source[start, end) into dest over
     * [dstart, dend) to get the text as it would be after the edit, then checks the pattern and
     * the digit limits. Deletions go through the same test. For example, removing the separator
     * from "12345.6" would give "123456", which is blocked.
     */
    private fun filterDecimalInput(
        source: CharSequence?,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        val inserted: String = source!!.subSequence(start, end).toString()
        val destText: String = dest!!.toString()
        val newText: String = destText.replaceRange(dstart, dend, inserted)

        // Splitting on the separator yields the integer and fraction parts. The minus is stripped
        // so it does not count toward maxIntegerDigits, so "-12345.6" has integer part "12345" and
        // passes.
        val parts: List<String> = newText.split(decimalSeparator)
        val integerPart: String = parts.getOrNull(0).orEmpty().removePrefix("-")
        val fractionPart: String = parts.getOrNull(1).orEmpty()

        // Only an optional leading minus, digits and at most one separator pass. The separator is
        // escaped so a '.' matches only itself. With '.' as separator and limits 5 and 1:
        // "12345.6" and "12." are kept, while "123456", "1.23" and "1.2.3" are rejected.
        val allowed: Regex = Regex("^-?\\d*(\\$decimalSeparator\\d*)?$")
        if (!allowed.matches(newText)) return ""

        // Only text of the allowed shape reaches this check. A lone "-" or a lone separator gives
        // empty parts and is accepted.
        if (integerPart.length > maxIntegerDigits || fractionPart.length > maxFractionDigits) {
            return ""
        }

        return null
    }

    /**
     * The add-image button and the trailing add tile of the thumbnail strip both use
     * showAddImagePopup.
     */
    private fun onAddImageClick(view: View) {
        showAddImagePopup(binding.iconLeft)
    }

    /**
     * Saves typed text first, then shows the source popup anchored at view. Choosing gallery or
     * camera is only forwarded to the listener.
     */
    private fun showAddImagePopup(view: View) {
        saveFieldsToItem()
        val popup = CatchAddImagePopup(context)
        popup.show(view)
        popup.setListener(object : CatchAddImagePopup.CatchAddImagePopupListener {
            override fun onGalleryPicked() {
                listener?.onGalleryRequested()
            }

            override fun onCameraPicked() {
                listener?.onCameraRequested()
            }
        })
    }

    /**
     * Asks for confirmation before confirmDelete. Cancelling does nothing.
     */
    private fun onDeleteItemClick(view: View) {
        val item: CatchItem = catchItem ?: return
        DialogHelper.showConfirm(
            context,
            resources.getString(R.string.delete_catch_title),
            resources.getString(R.string.delete_confirm_message),
            resources.getString(R.string.delete),
            resources.getString(R.string.cancel),
            { confirmDelete(item) },
            { ->
                // no-op
            }
        )
    }

    /**
     * Entering edit mode redraws the screen with editable fields and the edit-mode buttons.
     */
    private fun onEditClick(view: View) {
        setEditMode(true)
    }

    private fun onNoOpClick(view: View) {
        // Consumes clicks on the root view
    }

    /**
     * The date and time can change only in edit mode. The helper classes reach showDatePicker
     * directly through onDateRequested.
     */
    private fun onDateClick(view: View) {
        if (editMode) {
            showDatePicker()
        }
    }

    /**
     * Weight, length and girth all work the same way: save text, open the input dialog with the
     * current value, and let the matching listener class apply the result. Length and girth share
     * LengthInputDialog but use different listeners.
     */
    private fun onWeightClick(view: View) {
        if (editMode) {
            saveFieldsToItem()
            val dialog = WeightInputDialog(context, catchItem?.weight)
            dialog.setListener(EditCatchWeightListener(dialog, this))
            dialog.show()
        }
    }

    private fun onLengthClick(view: View) {
        if (editMode) {
            saveFieldsToItem()
            val dialog = LengthInputDialog(context, catchItem?.length)
            dialog.setListener(EditCatchLengthListener(dialog, this))
            dialog.show()
        }
    }

    private fun onGirthClick(view: View) {
        if (editMode) {
            saveFieldsToItem()
            val dialog = LengthInputDialog(context, catchItem?.girth)
            dialog.setListener(EditCatchGirthListener(dialog, this))
            dialog.show()
        }
    }

    /**
     * Opens the location picker seeded with the stored coordinates and name. In view mode the tap
     * does nothing.
     */
    private fun onLocationClick(view: View) {
        if (editMode) {
            saveFieldsToItem()
            val dialog = LocationPickerDialog(
                context,
                catchItem?.locationLatitude,
                catchItem?.locationLongitude,
                catchItem?.locationName
            )
            dialog.setListener(EditCatchLocationListener(dialog, this))
            dialog.show()
        }
    }

    /**
     * The location icon goes through detailLayout, so it gets the same edit-mode check as
     * onLocationClick.
     */
    private fun onLocationIconClick(view: View) {
        binding.detailLayout.performClick()
    }

    /**
     * The summary area opens the location picker only when a catch is open and its location is not
     * valid, and onLocationClick still requires edit mode.
     */
    private fun onLocationInvalidClick(view: View) {
        if (catchItem != null && !catchItem!!.isLocationValid()) {
            binding.detailLayout.performClick()
        }
    }

    /**
     * Reports the deletion, clears the open catch and closes with onCatchClosed(true). The item
     * was captured before the dialog, so it is the one deleted even though catchItem is cleared
     * here.
     */
    private fun confirmDelete(item: CatchItem) {
        listener?.onCatchDeleted(item)
        catchItem = null
        KeyboardUtils.hideKeyboard(this)
        listener?.onCatchClosed(true)
    }

    /**
     * Discard path for a new catch that has data. It clears the catch and closes with
     * onCatchClosed(false) without sending another update.
     */
    private fun discardItem() {
        catchItem = null
        KeyboardUtils.hideKeyboard(this)
        listener?.onCatchClosed(false)
    }

    private fun noOpUnit2() {

    }

    /**
     * Redraws the whole screen from catchItem and editMode. Text fields are rewritten with
     * setText, which fires the TextWatchers and so updateUnitLabels. Weight, length and girth are
     * formatted by UnitConverter and left empty when null. With catchItem null, only the edit
     * flags, mode texts, footer labels, dots and map visibility are updated.
     */
    private fun updateViews() {

        catchItem?.let { item ->
            binding.searchInput.setText(item.name)
            binding.subtitleText.text = item.date.formatDateTimeUtc()
            binding.detailDivider.rightText.text =
                item.weight?.let { UnitConverter.formatWeight(it) }.orEmpty()
            binding.dividerRow.rightText.text = item.length?.let { UnitConverter.formatLength(it) }.orEmpty()
            binding.sectionHeader.subtitleView.text = item.girth?.let { UnitConverter.formatLength(it) }.orEmpty()
            binding.detailRowOne.inputField.setText(item.method)
            binding.detailRowTwo.inputField.setText(item.gear)
            binding.detailRowThree.inputField.setText(item.bait)
            binding.detailRowFour.inputField.setText(item.waterClarity)
            binding.detailRowFive.inputField.setText(item.waterLevel)
            binding.weatherRow.inputField.setText(item.weather)
            binding.detailHeader.subtitleView.text = item.getWindText()
            binding.noteInput.setText(item.description)
            val defaults = AppPreferences.INSTANCE
            val waterTempText: String
            val airTempText: String
            // Zero or null values show as empty fields, which matches saveFieldsToItem storing an
            // empty Fahrenheit entry as 0.0. With defaultOnFlagC off, the stored Celsius value is
            // converted to Fahrenheit before formatDecimal.
            if (defaults.defaultOnFlagC) {
                waterTempText = if ((item.waterTemperature ?: 0.0) == 0.0) "" else
                    UnitConverter.formatDecimal(item.waterTemperature, 0)
                airTempText = if ((item.airTemperature ?: 0.0) == 0.0) "" else
                    UnitConverter.formatDecimal(item.airTemperature, 0)
            } else {
                waterTempText = if ((item.waterTemperature ?: 0.0) == 0.0) "" else
                    UnitConverter.formatDecimal(
                        UnitConverter.celsiusToFahrenheit(item.waterTemperature ?: 0.0),
                        0
                    )
                airTempText = if ((item.airTemperature ?: 0.0) == 0.0) "" else
                    UnitConverter.formatDecimal(
                        UnitConverter.celsiusToFahrenheit(item.airTemperature ?: 0.0),
                        0
                    )
            }
            binding.tideRow.inputField.setText(waterTempText)
            binding.moonRow.inputField.setText(airTempText)
            // Pressure and humidity follow the same rule that zero means empty. With
            // defaultOnFlagB off, pressure is shown through mlToFlOz, the counterpart of the
            // flOzToMl call in saveFieldsToItem.
            val airPressureText: String = if (defaults.defaultOnFlagB) {
                if ((item.airPressure ?: 0.0) == 0.0) "" else UnitConverter.formatDecimal(
                    item.airPressure, 0
                )
            } else {
                if ((item.airPressure ?: 0.0) == 0.0) "" else UnitConverter.formatDecimal(
                    UnitConverter.mlToFlOz(item.airPressure ?: 0.0),
                    0
                )
            }
            binding.solunarRow.inputField.setText(airPressureText)
            binding.headerRow.inputField.setText(
                if ((item.airHumidity ?: 0.0) == 0.0) "" else
                    UnitConverter.formatDecimal(item.airHumidity, 0)
            )
            // Labels are set after all fields are filled, so each suffix's visibility matches the
            // final text.
            updateUnitLabels()
            // In edit mode, a new catch gets the back button and no settings button, while a
            // stored catch shows the settings button, whose click opens the delete confirmation.
            // View mode always shows back.
            if (editMode) {
                binding.chipLayoutOne.visibility = View.GONE
                binding.chipLayoutTwo.visibility = View.VISIBLE
                if (item.id <= 0) {
                    binding.settingsButton.visibility = View.GONE
                    binding.backButton.visibility = View.VISIBLE
                } else {
                    binding.settingsButton.visibility = View.VISIBLE
                    binding.backButton.visibility = View.GONE
                }
            } else {
                binding.backButton.visibility = View.VISIBLE
                binding.chipLayoutOne.visibility = View.VISIBLE
                binding.chipLayoutTwo.visibility = View.GONE
            }
            // The photo area has four cases. No photos in edit mode shows bottomLayout. No photos
            // in view mode shows only iconRight. With photos the pager shows, and in edit mode so
            // does the thumbnail strip. For a single photo the dots are INVISIBLE, which keeps
            // their space; for two or more they are visible.
            if (item.photos.isEmpty()) {
                if (editMode) {
                    binding.bottomLayout.visibility = View.VISIBLE
                    binding.catchList.visibility = View.GONE
                    binding.iconRight.visibility = View.GONE
                    binding.pagerList.visibility = View.GONE
                    binding.dotsIndicator.visibility = View.GONE
                } else {
                    binding.bottomLayout.visibility = View.GONE
                    binding.catchList.visibility = View.GONE
                    binding.iconRight.visibility = View.VISIBLE
                    binding.pagerList.visibility = View.GONE
                    binding.dotsIndicator.visibility = View.GONE
                }
            } else {
                if (editMode) {
                    binding.bottomLayout.visibility = View.GONE
                    binding.catchList.visibility = View.VISIBLE
                    binding.iconRight.visibility = View.GONE
                    binding.pagerList.visibility = View.VISIBLE
                } else {
                    binding.bottomLayout.visibility = View.GONE
                    binding.catchList.visibility = View.GONE
                    binding.iconRight.visibility = View.GONE
                    binding.pagerList.visibility = View.VISIBLE
                }
                if (item.photos.size == 1) {
                    binding.dotsIndicator.visibility = View.INVISIBLE
                } else {
                    binding.dotsIndicator.visibility = View.VISIBLE
                }
            }
        }
        // Runs even with no catch open, so the dots match the now empty pager.
        binding.dotsIndicator.refreshDots()

        // Edit flags are applied on every redraw, so any path that changes editMode must end in
        // updateViews, as setEditMode does.
        setItemEditable(binding.detailRowOne, editMode)
        setItemEditable(binding.detailRowTwo, editMode)
        setItemEditable(binding.detailRowThree, editMode)
        setItemEditable(binding.tideRow, editMode)
        setItemEditable(binding.detailRowFour, editMode)
        setItemEditable(binding.detailRowFive, editMode)
        setItemEditable(binding.weatherRow, editMode)
        setItemEditable(binding.moonRow, editMode)
        setItemEditable(binding.solunarRow, editMode)
        setItemEditable(binding.headerRow, editMode)
        setTextFieldEditable(binding.searchInput, editMode)
        setTextFieldEditable(binding.noteInput, editMode)
        binding.filterLayout.isEnabled = editMode
        if (editMode) {
            binding.detailText.setText(R.string.edit_mode_text)
            binding.summaryText.setText(R.string.edit_mode_text)
        } else {
            binding.detailText.setText(R.string.view_mode_text)
            binding.summaryText.setText(R.string.view_mode_text)
        }
        // Footer labels are rebuilt from current values. The efficiency comes from the graph,
        // which setData and onDateTimeSet refresh with setCatchData before calling updateViews. It
        // is left blank when the graph reports null.
        binding.footerRowThree.labelText.text = "${context.getString(R.string.location).uppercase()}: ${catchItem?.locationName ?: ""}"
        val calculatedEfficiency: Int? = binding.efficiencyGraph.calculatedEfficiency
        binding.footerRowOne.labelText.text = "${context.getString(R.string.efficiency).uppercase()}: ${if (calculatedEfficiency != null) (calculatedEfficiency.toString() + "%") else ""}"
        updateMap()
    }

    /**
     * Makes the map a static preview: every gesture, the location button and the toolbar are off.
     * The final updateMap places the marker for a catch that was set before the map was ready.
     */
    private fun setupMap(gm: GoogleMap) {
        googleMap = gm
        googleMap?.uiSettings?.isScrollGesturesEnabled = false
        googleMap?.uiSettings?.isZoomGesturesEnabled = false
        googleMap?.uiSettings?.isRotateGesturesEnabled = false
        googleMap?.uiSettings?.isTiltGesturesEnabled = false
        googleMap?.uiSettings?.isMyLocationButtonEnabled = false
        googleMap?.uiSettings?.isMapToolbarEnabled = false
        updateMap()
    }

    /**
     * Shows the map overlay and the efficiency graph only for a catch that has both coordinates
     * and passes isLocationValid. Otherwise both are hidden and the map itself is left untouched.
     */
    private fun updateMap() {
        val item: CatchItem? = catchItem
        if (item == null) {
            binding.frameOverlay.visibility = View.INVISIBLE
            binding.efficiencyGraph.visibility = View.INVISIBLE
            return
        }

        val latitude = item.locationLatitude
        val longitude = item.locationLongitude
        if (latitude == null || longitude == null || !item.isLocationValid()) {
            binding.frameOverlay.visibility = View.INVISIBLE
            binding.efficiencyGraph.visibility = View.INVISIBLE
            return
        }

        binding.frameOverlay.visibility = View.VISIBLE
        binding.efficiencyGraph.visibility = View.VISIBLE
        val location = LatLng(latitude, longitude)
        // The marker is rebuilt only when the position differs. Before the map is ready, addMarker
        // is skipped through ?. and locationMarker stays null. The updateMap call from setupMap
        // then sees a difference and adds the marker.
        if (location != locationMarker?.position) {
            locationMarker?.remove()
            locationMarker = null

            if (markerIcon == null) {
                markerIcon = ResourceUtils.drawableToBitmapDescriptor(context, R.drawable.ic_map_marker)
            }
            // Anchor (0.5, 0.99) puts the icon's bottom centre on the location. The camera then
            // jumps, without animation, to zoom 15.
            locationMarker = googleMap?.addMarker(
                MarkerOptions()
                    .position(location)
                    .icon(markerIcon)
                    .anchor(0.5f, 0.99f)
            )
            googleMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 15.0f))
        }
    }

    /**
     * The only place editMode changes, and it always redraws.
     */
    private fun setEditMode(mode: Boolean) {
        editMode = mode
        updateViews()
    }

    /**
     * Final step of the chain showDatePicker, showTimePicker, onDateTimeSet. The date is built in
     * UTC, the same zone showDatePicker reads, so a picked 14:30 opens again as 14:30. The month
     * is zero-based, as both Calendar and DatePickerDialog use it. The graph, the screen and the
     * listener are updated in that order.
     */
    private fun onDateTimeSet(
        year: Int,
        month: Int,
        dayOfMonth: Int,
        view: TimePicker,
        hourOfDay: Int,
        minute: Int
    ) {
        val calendar = Calendar.getInstance()
        calendar.timeZone = TimeZone.getTimeZone("UTC")
        calendar.set(year, month, dayOfMonth, hourOfDay, minute)
        catchItem?.let { item: CatchItem ->
            item.date = calendar.time
        }
        binding.efficiencyGraph.setCatchData(catchItem)
        updateViews()
        notifyListenerUpdated()
    }

    /**
     * Updates the highlight on every registered thumbnail. With scrollToPosition it also moves the
     * pager to selectedIndex and posts the dots refresh, so it runs after the scroll request is
     * handled.
     */
    private fun refreshPhotos(scrollToPosition: Boolean = true) {
        for (holder in thumbHolders) {
            holder.updateSelection()
        }
        if (scrollToPosition) {
            binding.pagerList.scrollToPosition(selectedIndex)
            post { binding.dotsIndicator.refreshDots() }
        }
    }

    /**
     * Public back handling, also used by the back button, and it saves text first. A new catch
     * with data asks before discarding, and a new empty catch closes with onCatchClosed(false). A
     * stored catch in edit mode returns to view mode, and in view mode it is reported once more
     * and closed with onCatchClosed(true). With no catch open, nothing follows the save.
     */
    fun onBackRequested() {
        saveFieldsToItem()
        if (catchItem != null) {
            if (catchItem!!.id <= 0) {
                if (!catchItem!!.isEmptyData()) {
                    DialogHelper.showConfirm(
                        context,
                        resources.getString(R.string.discard_catch_title),
                        resources.getString(R.string.discard_catch_message),
                        resources.getString(R.string.discard),
                        resources.getString(R.string.cancel),
                        { discardItem() },
                        { noOpUnit2() }
                    )
                } else {
                    catchItem = null
                    KeyboardUtils.hideKeyboard(this)
                    listener?.onCatchClosed(false)
                }
                return
            }
            if (editMode) {
                setEditMode(false)
            } else {
                listener?.onCatchUpdated(catchItem!!)
                catchItem = null
                KeyboardUtils.hideKeyboard(this)
                listener?.onCatchClosed(true)
            }
        }
    }

    /**
     * Reports only while a catch is open. It runs after every save, so the listener hears each
     * field change.
     */
    private fun notifyListenerUpdated() {
        if (catchItem != null) {
            listener?.onCatchUpdated(catchItem!!)
        }
    }

    /**
     * Opens the date dialog at the catch's date read in UTC, or at the current local time when
     * there is no date. The hour and minute are captured here and become the time dialog's start
     * values, so the date step does not change them.
     */
    private fun showDatePicker() {
        var calendar = Calendar.getInstance()
        if (catchItem?.date != null) {
            calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
            calendar.time = catchItem!!.date
        }
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        val minute = calendar.get(Calendar.MINUTE)
        DatePickerDialog(context, { view, y, m, d ->
            showTimePicker(hour, minute, view, y, m, d)
        }, year, month, day).show()
    }

    private fun showTimePicker(
        hour: Int,
        minute: Int,
        view: DatePicker,
        y: Int,
        m: Int,
        d: Int
    ) {
        // The clock style follows the app preference timeFormat24h, passed as the dialog's 24-hour
        // flag.
        val defaults = AppPreferences.INSTANCE
        val dialog = TimePickerDialog(
            context,
            { v, h, min -> onDateTimeSet(y, m, d, v, h, min) },
            hour,
            minute,
            defaults.timeFormat24h
        )
        dialog.show()
    }

    /**
     * Loads a catch, or clears the screen when given null. A different id, or null, resets the
     * photo selection and scroll and picks the mode: id 0 or less opens in edit mode, a stored id
     * opens in view mode. The same id keeps the mode and, if photos were added, selects the last
     * one, so going from 2 to 3 photos sets selectedIndex to 2.
     */
    fun setData(data: CatchItem?) {
        // -1 when nothing is open, so an incoming catch whose id is also -1 takes the same-id
        // branch.
        val itemId: Long = catchItem?.id ?: -1
        if (data == null || itemId != data.id) {
            selectedIndex = 0
            binding.scrollContent.scrollTo(0, 0)
            val newItemId = data?.id ?: -1L
            if (newItemId <= 0) {
                setEditMode(true)
            } else {
                setEditMode(false)
            }
        } else {
            val oldPhotosCount = catchItem?.photos?.size ?: 0
            val newPhotosCount = data.photos?.size ?: 0
            if (oldPhotosCount < newPhotosCount) {
                selectedIndex = (data.photos?.size ?: 0) - 1
            }
        }
        // catchItem is data's copy(), then its photos property is set to the very list held by
        // data, or to a new empty list when that is null.
        catchItem = data?.copy()
        catchItem?.photos = data?.photos ?: ArrayList()
        // Clamps the selection to the last photo. With 4 photos and selectedIndex 6 it becomes 3;
        // with no photos it becomes -1, which matches no thumbnail.
        if ((catchItem?.photos?.size ?: 0) <= selectedIndex) {
            selectedIndex = (catchItem?.photos?.size ?: 0) - 1
        }
        // Both adapters are fully rebound, then the graph, the screen and the pager position are
        // updated from the new item.
        thumbAdapter.notifyDataSetChanged()
        pagerAdapter.notifyDataSetChanged()
        binding.efficiencyGraph.setCatchData(catchItem)
        updateViews()
        refreshPhotos(true)
    }

    fun setEditCatchViewListener(l: EditCatchViewListener?) {
        listener = l
    }

    /**
     * Rebinds both photo lists only if a photo with that id belongs to the open catch. Other ids
     * are ignored.
     */
    fun refreshPhoto(catchPhotoId: Long) {
        val item = catchItem?.photos?.firstOrNull { it.id == catchPhotoId }
        if (item != null) {
            thumbAdapter.notifyDataSetChanged()
            pagerAdapter.notifyDataSetChanged()
            refreshPhotos(true)
        }
    }

    /**
     * Callbacks through which the view hands data changes and navigation to its host.
     * onCatchClosed gets true after a delete, after Done on a new catch with data, and after back
     * on a stored catch in view mode. It gets false when a new catch was empty or discarded.
     */
    interface EditCatchViewListener {
        fun onCameraRequested()
        fun onGalleryRequested()
        fun onCatchDeleted(item: CatchItem)
        fun onPhotoDeleted(photo: PhotoItem)
        fun onCatchUpdated(item: CatchItem)
        fun onCatchClosed(success: Boolean)
        fun onPhotoGalleryOpened(item: CatchItem, imageIndex: Int)
        fun onItemActionRequested(item: CatchItem)
    }

    /**
     * Sets up labels, icons, input rules and click handlers once. LayoutParams of -1 by -1 are
     * MATCH_PARENT in both directions. The closing updateViews runs with no catch, so the screen
     * starts in view mode with the map area hidden.
     */
    init {
        layoutParams = LinearLayout.LayoutParams(-1, -1)

        binding.detailDivider.leftText.setText(context.getString(R.string.weight).uppercase() + ":")
        binding.dividerRow.leftText.setText(context.getString(R.string.length).uppercase() + ":")
        binding.sectionHeader.titleView.setText(context.getString(R.string.girth).uppercase() + ":")
        binding.detailRowOne.titleText.setText(context.getString(R.string.method).uppercase() + ":")
        binding.detailRowTwo.titleText.setText(context.getString(R.string.gear).uppercase() + ":")
        binding.detailRowThree.titleText.setText(context.getString(R.string.bait).uppercase() + ":")
        binding.sectionHeader.iconView.setImageResource(R.drawable.ic_girth)
        binding.detailRowOne.clearIcon.setImageResource(R.drawable.ic_method)
        binding.detailRowTwo.clearIcon.setImageResource(R.drawable.ic_gear)
        binding.detailRowThree.clearIcon.setImageResource(R.drawable.ic_bait)
        binding.footerRowOne.labelText.setText(context.getString(R.string.efficiency).uppercase() + ":")
        binding.footerRowThree.labelText.setText(context.getString(R.string.location).uppercase() + ":")
        binding.footerRowTwo.labelText.setText(context.getString(R.string.footer_row_two_title).uppercase() + ":")
        binding.footerRowOne.iconImage.setImageResource(R.drawable.ic_efficiency)
        binding.footerRowThree.iconImage.setImageResource(R.drawable.ic_location)
        binding.footerRowTwo.iconImage.setImageResource(R.drawable.ic_footer_row_two)
        binding.tideRow.titleText.setText(context.getString(R.string.water_temperature).uppercase() + ":")
        binding.detailRowFour.titleText.setText(context.getString(R.string.water_clarity).uppercase() + ":")
        binding.detailRowFive.titleText.setText(context.getString(R.string.water_level).uppercase() + ":")
        binding.weatherRow.titleText.setText(context.getString(R.string.weather).uppercase() + ":")
        binding.detailHeader.titleView.setText(context.getString(R.string.wind).uppercase() + ":")
        binding.moonRow.titleText.setText(context.getString(R.string.air_temperature).uppercase() + ":")
        binding.solunarRow.titleText.setText(context.getString(R.string.air_pressure).uppercase() + ":")
        binding.headerRow.titleText.setText(context.getString(R.string.air_humidity).uppercase() + ":")
        binding.tideRow.clearIcon.visibility = View.INVISIBLE
        binding.detailRowFour.clearIcon.visibility = View.INVISIBLE
        binding.detailRowFive.clearIcon.visibility = View.INVISIBLE
        binding.weatherRow.clearIcon.visibility = View.INVISIBLE
        binding.detailHeader.iconView.visibility = View.INVISIBLE
        binding.moonRow.clearIcon.visibility = View.INVISIBLE
        binding.solunarRow.clearIcon.visibility = View.INVISIBLE
        binding.headerRow.clearIcon.visibility = View.INVISIBLE
        binding.footerRowFour.labelText.setText(context.getString(R.string.footer_row_four_title).uppercase() + ":")
        binding.footerRowFour.iconImage.setImageResource(R.drawable.ic_footer_row_four)
        // The note field gets its own back-key listener and a 500-character cap. The name field
        // further down gets a 100-character cap.
        binding.noteInput.onFocusChangeListener = focusListener
        binding.noteInput.inputType = InputType.TYPE_TEXT_FLAG_CAP_SENTENCES or InputType.TYPE_TEXT_FLAG_MULTI_LINE or InputType.TYPE_CLASS_TEXT
        binding.noteInput.filters = arrayOf(InputFilter.LengthFilter(500))
        binding.noteInput.setBackImeEventEditTextListener(EditCatchNotesListener(this))
        binding.iconLeft.setOnClickListener { v -> onAddImageClick(v) }
        // The thumbnail strip uses a plain horizontal manager. The pager uses the custom manager
        // with prefetch off, snaps with snapHelper, and shares it with the dots indicator;
        // EditCatchScrollListener watches the pager's scrolling.
        binding.catchList.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        binding.catchList.adapter = thumbAdapter
        snapHelper.attachToRecyclerView(binding.pagerList)
        binding.pagerList.layoutManager = layoutManager
        binding.pagerList.layoutManager?.isItemPrefetchEnabled = false
        binding.pagerList.adapter = pagerAdapter
        PagerDotsHelper.attach(binding.dotsIndicator, binding.pagerList, snapHelper)
        binding.pagerList.addOnScrollListener(EditCatchScrollListener(this))
        binding.searchInput.setBackImeEventEditTextListener(EditCatchDetailsListener(this))
        binding.searchInput.inputType = InputType.TYPE_TEXT_FLAG_CAP_SENTENCES or InputType.TYPE_CLASS_TEXT
        binding.searchInput.setSelectAllOnFocus(true)
        binding.searchInput.onFocusChangeListener = focusListener
        binding.searchInput.filters = arrayOf(InputFilter.LengthFilter(100))
        binding.subtitleText.setOnClickListener { v -> onDateClick(v) }
        binding.detailDivider.root.setOnClickListener { v -> onWeightClick(v) }
        binding.dividerRow.root.setOnClickListener { v -> onLengthClick(v) }
        binding.sectionHeader.root.setOnClickListener { v -> onGirthClick(v) }
        binding.detailLayout.setOnClickListener { v -> onLocationClick(v) }
        binding.bottomDivider.setOnClickListener { v -> onLocationIconClick(v) }
        binding.summaryLayout.setOnClickListener { v -> onLocationInvalidClick(v) }
        // Six free text rows are capped at 100 characters, and four rows take numbers: water
        // temperature, air temperature, air pressure and air humidity, per the titles set above.
        setupTextItem(binding.detailRowOne, 100)
        setupTextItem(binding.detailRowTwo, 100)
        setupTextItem(binding.detailRowThree, 100)
        setupTextItem(binding.detailRowFour, 100)
        setupTextItem(binding.detailRowFive, 100)
        setupTextItem(binding.weatherRow, 100)
        setupFieldItemAsNumericInput(binding.tideRow)
        setupFieldItemAsNumericInput(binding.moonRow)
        setupFieldItemAsNumericInput(binding.solunarRow)
        setupFieldItemAsNumericInput(binding.headerRow)
        binding.detailHeader.root.setOnClickListener { v -> onWindClick(v) }
        // The view must be built with an AppCompatActivity context: the map fragment of this view's
        // layout (R.id.editCatchMapFragment) is found in that activity's fragment manager.
        mapFragment = (context as AppCompatActivity).supportFragmentManager.findFragmentById(R.id.editCatchMapFragment) as SupportMapFragment?
        mapFragment?.getMapAsync { gm: GoogleMap -> setupMap(gm) }
        // settingsButton opens the delete confirmation, shareButton enters edit mode, addButton is
        // Done and closeButton opens the photo gallery. The root's click handler consumes taps so
        // they do not pass to views behind this one.
        binding.backButton.setOnClickListener { v -> onBackClick(v) }
        binding.addButton.setOnClickListener { v -> onDoneClick(v) }
        binding.closeButton.setOnClickListener { v -> onPhotosClick(v) }
        binding.menuButton.setOnClickListener { v -> onItemActionClick(v) }
        binding.settingsButton.setOnClickListener { v -> onDeleteItemClick(v) }
        binding.shareButton.setOnClickListener { v -> onEditClick(v) }
        binding.root.setOnClickListener { v -> onNoOpClick(v) }
        updateViews()
    }

    /**
     * Thumbnail strip with one tile per photo plus a trailing add tile, so 3 photos give 4 items
     * and the add tile sits at index 3.
     */
    inner class PhotoThumbAdapter : RecyclerView.Adapter<PhotoThumbAdapter.PhotoThumbHolder>() {
        inner class PhotoThumbHolder(val binding: IconsBarBinding) : RecyclerView.ViewHolder(binding.root) {
            var photoIndex = 0
            var imageTag: String? = null

            /**
             * Shows the divider only under the selected photo, and hides it on every tile when the
             * open catch has no photos.
             */
            fun updateSelection() {
                if (selectedIndex == photoIndex) {
                    binding.divider.visibility = View.VISIBLE
                } else {
                    binding.divider.visibility = View.GONE
                }
                if (catchItem == null || catchItem!!.photos.isEmpty()) {
                    binding.divider.visibility = View.GONE
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoThumbHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding = IconsBarBinding.inflate(inflater, parent, false)
            return PhotoThumbHolder(binding)
        }

        override fun onBindViewHolder(holder: PhotoThumbHolder, position: Int) {
            bindThumb(holder, position)
        }

        /**
         * Photo tiles get a delete icon and become selected on tap. The tile past the last photo
         * shows the add icon and opens the add-image popup. The image loads on the IO dispatcher
         * and is set on the main thread only if the holder still shows the same photo, judged by
         * localId. A null bitmap clears the tag so the next bind tries again.
         */
        fun bindThumb(holder: PhotoThumbHolder, index: Int) {
            holder.photoIndex = index
            val item: PhotoItem? = if (catchItem != null && catchItem!!.photos.size > index) {
                catchItem!!.photos[index]
            } else {
                null
            }
            if (item != null) {
                holder.binding.thirdIcon.visibility = View.VISIBLE
                holder.binding.thirdIcon.setOnClickListener { v -> showDeletePhotoDialog(item) }
                holder.binding.secondIcon.visibility = View.GONE
                val tag = item.localId
                // Skips clearing and reloading when the holder already shows this photo, such as
                // on a rebind after notifyDataSetChanged.
                if (holder.imageTag != tag) {
                    holder.binding.firstIcon.setImageResource(0)
                    holder.imageTag = tag
                    MainScope().launch(Dispatchers.IO) {
                        val bitmap: Bitmap? = AppContainer.userRepository.loadLocalPhoto(item)
                        withContext(Dispatchers.Main) {
                            if (holder.imageTag == tag) {
                                holder.binding.firstIcon.setImageBitmap(bitmap)
                                if (bitmap == null) {
                                    holder.imageTag = null
                                }
                            }
                        }
                    }
                }
                holder.binding.root.setOnClickListener { v -> onThumbClick(holder) }
            } else {
                holder.imageTag = null
                holder.binding.firstIcon.setImageResource(0)
                holder.binding.thirdIcon.visibility = View.INVISIBLE
                holder.binding.secondIcon.visibility = View.VISIBLE
                holder.binding.root.setOnClickListener { v -> onAddThumbClick(holder) }
            }
            holder.updateSelection()
            addThumbHolder(holder)
        }

        override fun onViewRecycled(holder: PhotoThumbHolder) {
            recycleThumb(holder)
        }

        /**
         * Removes the holder from thumbHolders so refreshPhotos stops updating a view that is
         * being reused.
         */
        fun recycleThumb(holder: PhotoThumbHolder) {
            super.onViewRecycled(holder)
            thumbHolders.remove(holder)
        }

        override fun getItemCount(): Int {
            return 1 + (catchItem?.photos?.size ?: 0)
        }

        private fun onAddThumbClick(holder: PhotoThumbHolder) {
            showAddImagePopup(holder.binding.root)
        }

        /**
         * Selecting a thumbnail updates every highlight and scrolls the pager to the same photo.
         */
        private fun onThumbClick(holder: PhotoThumbHolder) {
            selectedIndex = holder.photoIndex
            refreshPhotos()
        }

        private fun showDeletePhotoDialog(photo: PhotoItem) {
            DialogHelper.showConfirm(
                context,
                resources.getString(R.string.delete_photo_title),
                resources.getString(R.string.delete_confirm_message),
                resources.getString(R.string.delete),
                resources.getString(R.string.cancel),
                { deletePhoto(photo) },
                { cancelDelete() }
            )
        }

        /**
         * Only reports the deletion to the listener. This adapter's data is not changed here.
         */
        private fun deletePhoto(photo: PhotoItem) {
            listener?.onPhotoDeleted(photo)
        }

        private fun cancelDelete() {

        }
    }

    /**
     * Full-size pager with exactly one page per photo. Images load at 500 by 500 through
     * loadPhotoBitmap and use the same localId guard as the thumbnails.
     */
    inner class PhotoPagerAdapter : RecyclerView.Adapter<PhotoPagerAdapter.PhotoPagerHolder>() {
        inner class PhotoPagerHolder(val binding: ImageViewBinding) : RecyclerView.ViewHolder(binding.root) {
            var photoIndex = 0
            var imageTag: String? = null
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoPagerHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding = ImageViewBinding.inflate(inflater, parent, false)
            return PhotoPagerHolder(binding)
        }

        override fun onBindViewHolder(holder: PhotoPagerHolder, position: Int) {
            bindPhoto(holder, position)
        }

        fun bindPhoto(holder: PhotoPagerHolder, index: Int) {
            holder.photoIndex = index
            val item: PhotoItem? = if (catchItem != null && catchItem!!.photos.size > index) {
                catchItem!!.photos[index]
            } else {
                null
            }
            if (item != null) {
                val tag = item.localId
                if (holder.imageTag != tag) {
                    holder.binding.imageView.setImageResource(0)
                    holder.imageTag = tag
                    MainScope().launch(Dispatchers.IO) {
                        val bitmap: Bitmap? = AppContainer.userRepository.loadPhotoBitmap(item, 500, 500)
                        withContext(Dispatchers.Main) {
                            if (holder.imageTag == tag) {
                                holder.binding.imageView.setImageBitmap(bitmap)
                                if (bitmap == null) {
                                    holder.imageTag = null
                                }
                            }
                        }
                    }
                }
                holder.binding.root.setOnClickListener { v -> onPhotoClick(v) }
            }
            addPhotoHolder(holder)
        }

        override fun onViewRecycled(holder: PhotoPagerHolder) {
            recycleHolder(holder)
        }

        fun recycleHolder(holder: PhotoPagerHolder) {
            super.onViewRecycled(holder)
            pagerHolders.remove(holder)
        }

        override fun getItemCount(): Int {
            return catchItem?.photos?.size ?: 0
        }

        /**
         * Opens the media viewer with every photo of the catch serialised by Gson. It passes
         * selectedIndex as the start position, not the tapped holder's index.
         */
        private fun onPhotoClick(view: View) {
            val data = catchItem?.photos
            if (!data.isNullOrEmpty()) {
                val intent = Intent(context, MediaImagesScreenViewActivity::class.java)
                intent.putExtra("catchItemPhotosData", Gson().toJson(data))
                intent.putExtra("mediaIndex", selectedIndex)
                context.startActivity(intent)
            }
        }

    }

    /**
     * Keeps one holder per photoIndex. A new bind for an index replaces the older holder, so a
     * holder no longer bound to that index stops getting selection updates.
     */
    private fun addThumbHolder(newHolder: PhotoThumbAdapter.PhotoThumbHolder) {
        val old = thumbHolders.firstOrNull { it.photoIndex == newHolder.photoIndex }
        if (old != null) {
            thumbHolders.remove(old)
        }
        thumbHolders.add(newHolder)
    }

    private fun addPhotoHolder(newHolder: PhotoPagerAdapter.PhotoPagerHolder) {
        val old = pagerHolders.firstOrNull { it.photoIndex == newHolder.photoIndex }
        if (old != null) {
            pagerHolders.remove(old)
        }
        pagerHolders.add(newHolder)
    }

}
