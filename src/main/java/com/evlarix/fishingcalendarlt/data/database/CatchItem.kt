/*
 * Room entity for one recorded catch that also holds the logic for syncing it with a server and
 * for rendering a photo to share. Each edit made through setDataFromItem sets a bit in
 * fieldUpdateMask at a FIELD_MASK_ index. getApiDataFromCatchItem reads those bits to build a
 * CatchApiData holding only the changed fields, or every field when serverId is still null. In the
 * other direction, getCatchItemFromApiData builds a new item from server data with an empty mask,
 * and setDataFromServer merges server values but keeps fields whose bits mark unsent local edits.
 * createCatchShareFile has createBitmap draw a caption band with the name, weight, length and app
 * icon onto a chosen photo, then saves it as JPEG; the remaining helpers format summaries and wind
 * text and test for empty, located, demo and pending items.
 */
package com.evlarix.fishingcalendarlt.data.database

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.evlarix.fishingcalendarlt.data.AppPreferences
import com.evlarix.fishingcalendarlt.data.server.models.CatchApiData
import app.core.AppContainer
import app.auth.BitmapFileSaver
import app.res.DrawableRes as DrawableIds
import app.res.FontIds
import app.util.UnitConverter
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.time.Instant
import java.util.Date
import java.util.TimeZone

@Entity(tableName = "catch_items")
data class CatchItem(
    @PrimaryKey(autoGenerate = true) @ColumnInfo var id: Long = 0,
    @ColumnInfo var name: String,
    @ColumnInfo var date: Date,
    @ColumnInfo var locationName: String? = null,
    @ColumnInfo var locationLatitude: Double? = null,
    @ColumnInfo var locationLongitude: Double? = null,
    @ColumnInfo var locationAltitude: Double? = null,
    @ColumnInfo var weight: Double? = null,
    @ColumnInfo var length: Double? = null,
    @ColumnInfo var girth: Double? = null,
    @ColumnInfo var fieldDressedWeight: Double? = null,
    @ColumnInfo var gear: String? = null,
    @ColumnInfo var bait: String? = null,
    @ColumnInfo var method: String? = null,
    @ColumnInfo var waterTemperature: Double? = null,
    @ColumnInfo var waterClarity: String? = null,
    @ColumnInfo var waterLevel: String? = null,
    @ColumnInfo var weather: String? = null,
    @ColumnInfo var windSpeed: Double? = null,
    @ColumnInfo var windDirection: Double? = null,
    @ColumnInfo var airTemperature: Double? = null,
    @ColumnInfo var airPressure: Double? = null,
    @ColumnInfo var airHumidity: Double? = null,
    @ColumnInfo var age: Double? = null,
    @ColumnInfo var sex: Int? = null,
    @ColumnInfo var health: String? = null,
    @ColumnInfo var points: Double? = null,
    @ColumnInfo var description: String? = null,
    @ColumnInfo var serverId: Long? = null,
    @ColumnInfo var serverModificationDate: String? = null,
    @ColumnInfo var fieldUpdateMask: Long = 0,
)
{
    // Do not add this to Room
    @Ignore var photos: ArrayList<PhotoItem> = arrayListOf<PhotoItem>()

    companion object {
        private val TAG: String = CatchItem::class.java.simpleName
        // Each constant is a bit index, not a mask value: the mask for a field is 1L shl index, so
        // FIELD_MASK_WEIGHT (6) stands for 64. Indices 0..26 all fit in the Long fieldUpdateMask.
        // A new field needs a new index here plus matching branches in getApiDataFromCatchItem,
        // setDataFromItem and setDataFromServer.
        const val FIELD_MASK_NAME: Int = 0
        const val FIELD_MASK_DATE: Int = 1
        const val FIELD_MASK_LOCATION_NAME: Int = 2
        const val FIELD_MASK_LOCATION_LATITUDE: Int = 3
        const val FIELD_MASK_LOCATION_LONGITUDE: Int = 4
        const val FIELD_MASK_LOCATION_ALTITUDE: Int = 5
        const val FIELD_MASK_WEIGHT: Int = 6
        const val FIELD_MASK_LENGTH: Int = 7
        const val FIELD_MASK_GIRTH: Int = 8
        const val FIELD_MASK_FIELD_DRESSED_WEIGHT: Int = 9
        const val FIELD_MASK_GEAR: Int = 10
        const val FIELD_MASK_BAIT: Int = 11
        const val FIELD_MASK_METHOD: Int = 12
        const val FIELD_MASK_WATER_TEMPERATURE: Int = 13
        const val FIELD_MASK_WATER_CLARITY: Int = 14
        const val FIELD_MASK_WATER_LEVEL: Int = 15
        const val FIELD_MASK_WEATHER: Int = 16
        const val FIELD_MASK_WIND_SPEED: Int = 17
        const val FIELD_MASK_WIND_DIRECTION: Int = 18
        const val FIELD_MASK_AIR_TEMPERATURE: Int = 19
        const val FIELD_MASK_AIR_PRESSURE: Int = 20
        const val FIELD_MASK_AIR_HUMIDITY: Int = 21
        const val FIELD_MASK_AGE: Int = 22
        const val FIELD_MASK_SEX: Int = 23
        const val FIELD_MASK_HEALTH: Int = 24
        const val FIELD_MASK_POINTS: Int = 25
        const val FIELD_MASK_DESCRIPTION: Int = 26

        // Builds the upload payload without modifying the item, so the mask is not cleared here.
        // For a catch already on the server, only fields whose bits are set in fieldUpdateMask are
        // filled; the rest keep CatchApiData's defaults.
        fun getApiDataFromCatchItem(item: CatchItem): CatchApiData {
            val catchData = CatchApiData()
            // The pattern writes a literal Z rather than a real offset, so the UTC time zone on
            // the next line is what makes the text a true UTC time; with the default zone the Z
            // would label local time.
            val df: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
            df.timeZone = TimeZone.getTimeZone("UTC")
            var fieldMask = item.fieldUpdateMask
            // -1L has all 64 bits set, so every isBitSet test below passes and a never-sent catch
            // carries all fields, whatever its mask holds.
            if(item.serverId == null)
                fieldMask = -1L

            // Example: a synced catch with mask 64 (only bit 6) gets just weight filled, plus key
            // and id at the end.
            if(UnitConverter.isBitSet(fieldMask, FIELD_MASK_NAME)) {
                catchData.name = item.name
            }
            if(UnitConverter.isBitSet(fieldMask, FIELD_MASK_DATE)) {
                catchData.date = df.format(item.date)
            }
            if(UnitConverter.isBitSet(fieldMask, FIELD_MASK_LOCATION_NAME)) {
                catchData.locationName = item.locationName
            }
            if(UnitConverter.isBitSet(fieldMask, FIELD_MASK_LOCATION_LATITUDE)) {
                catchData.locationLatitude = item.locationLatitude
            }
            if(UnitConverter.isBitSet(fieldMask, FIELD_MASK_LOCATION_LONGITUDE)) {
                catchData.locationLongitude = item.locationLongitude
            }
            if(UnitConverter.isBitSet(fieldMask, FIELD_MASK_LOCATION_ALTITUDE)) {
                catchData.locationAltitude = item.locationAltitude
            }
            if(UnitConverter.isBitSet(fieldMask, FIELD_MASK_WEIGHT)) {
                catchData.weight = item.weight
            }
            if(UnitConverter.isBitSet(fieldMask, FIELD_MASK_LENGTH)) {
                catchData.length = item.length
            }
            if(UnitConverter.isBitSet(fieldMask, FIELD_MASK_GIRTH)) {
                catchData.girth = item.girth
            }
            if(UnitConverter.isBitSet(fieldMask, FIELD_MASK_FIELD_DRESSED_WEIGHT)) {
                catchData.fieldDressedWeight = item.fieldDressedWeight
            }
            if(UnitConverter.isBitSet(fieldMask, FIELD_MASK_GEAR)) {
                catchData.gear = item.gear
            }
            if(UnitConverter.isBitSet(fieldMask, FIELD_MASK_BAIT)) {
                catchData.bait = item.bait
            }
            if(UnitConverter.isBitSet(fieldMask, FIELD_MASK_METHOD)) {
                catchData.method = item.method
            }
            if(UnitConverter.isBitSet(fieldMask, FIELD_MASK_WATER_TEMPERATURE)) {
                catchData.waterTemperature = item.waterTemperature
            }
            if(UnitConverter.isBitSet(fieldMask, FIELD_MASK_WATER_CLARITY)) {
                catchData.waterClarity = item.waterClarity
            }
            if(UnitConverter.isBitSet(fieldMask, FIELD_MASK_WATER_LEVEL)) {
                catchData.waterLevel = item.waterLevel
            }
            if(UnitConverter.isBitSet(fieldMask, FIELD_MASK_WEATHER)) {
                catchData.weather = item.weather
            }
            if(UnitConverter.isBitSet(fieldMask, FIELD_MASK_WIND_SPEED)) {
                catchData.windSpeed = item.windSpeed
            }
            if(UnitConverter.isBitSet(fieldMask, FIELD_MASK_WIND_DIRECTION)) {
                catchData.windDirection = item.windDirection
            }
            if(UnitConverter.isBitSet(fieldMask, FIELD_MASK_AIR_TEMPERATURE)) {
                catchData.airTemperature = item.airTemperature
            }
            if(UnitConverter.isBitSet(fieldMask, FIELD_MASK_AIR_PRESSURE)) {
                catchData.airPressure = item.airPressure
            }
            if(UnitConverter.isBitSet(fieldMask, FIELD_MASK_AIR_HUMIDITY)) {
                catchData.airHumidity = item.airHumidity
            }
            if(UnitConverter.isBitSet(fieldMask, FIELD_MASK_AGE)) {
                catchData.age = item.age
            }
            if(UnitConverter.isBitSet(fieldMask, FIELD_MASK_SEX)) {
                catchData.sex = item.sex
            }
            if(UnitConverter.isBitSet(fieldMask, FIELD_MASK_HEALTH)) {
                catchData.health = item.health
            }
            if(UnitConverter.isBitSet(fieldMask, FIELD_MASK_POINTS)) {
                catchData.points = item.points
            }
            if(UnitConverter.isBitSet(fieldMask, FIELD_MASK_DESCRIPTION)) {
                catchData.description = item.description
            }

            // Add unique ID received from local database record key
            catchData.key = item.id

            // Add server ID to allow updates
            catchData.id = item.serverId

            return catchData
        }

        // Creates a new local item from server data. id stays 0, which Room's autoGenerate treats
        // as unset on insert, and photos starts empty.
        fun getCatchItemFromApiData(serverItem: CatchApiData): CatchItem{
            // Server sends date in ISO 8601
            val date = try {
                // If parsing throws, the catch block falls back to the current time, so a bad
                // server date becomes now instead of stopping the import.
                Date.from(Instant.parse(serverItem.date))
            } catch (_: Exception) {
                java.util.Date()
            }
            // A missing server name becomes an empty string because name is non-null in this
            // class.
            val catchItem = CatchItem(
                name = serverItem.name ?: "",
                date = date,
                locationName = serverItem.locationName,
                locationLatitude = serverItem.locationLatitude,
                locationLongitude = serverItem.locationLongitude,
                locationAltitude = serverItem.locationAltitude,
                weight = serverItem.weight,
                length = serverItem.length,
                girth = serverItem.girth,
                fieldDressedWeight = serverItem.fieldDressedWeight,
                gear = serverItem.gear,
                bait = serverItem.bait,
                method = serverItem.method,
                waterTemperature = serverItem.waterTemperature,
                waterClarity = serverItem.waterClarity,
                waterLevel = serverItem.waterLevel,
                weather = serverItem.weather,
                windSpeed = serverItem.windSpeed,
                windDirection = serverItem.windDirection,
                airTemperature = serverItem.airTemperature,
                airPressure = serverItem.airPressure,
                airHumidity = serverItem.airHumidity,
                age = serverItem.age,
                sex = serverItem.sex,
                health = serverItem.health,
                points = serverItem.points,
                description = serverItem.description,
            )

            catchItem.serverId = serverItem.id
            catchItem.serverModificationDate = serverItem.modified
            // A zero mask marks the item as matching the server copy it came from. Because
            // serverId is set first, later local edits are kept as bits instead of being cleared
            // at the end of setDataFromItem.
            catchItem.fieldUpdateMask = 0L

            return catchItem
        }

        // Returns a blank item dated now, shifted by the default zone's offset at this instant:
        // with an offset of +2 hours, 7200000 ms is added to the current epoch milliseconds.
        // isEmptyData does not look at date, so this item still counts as empty.
        fun getEmptyData(): CatchItem {
            val date = Date()
            val tz: TimeZone = TimeZone.getDefault()
            val offset = tz.getOffset(date.time)
            return CatchItem(name = "", date = Date(date.time + offset) )
        }
    }

    // Eight compass points whose ordinals 0..7 are the numbers stored in windDirection. The
    // ordinal, not the name, is what gets saved, so reordering the constants changes the meaning
    // of stored data.
    enum class WindDirectionsEnum(name: String) {
        N("N"), NE("NE"), E("E"), SE("SE"), S("S"), SW("SW") , W("W") , NW("NW");
        companion object {
            fun getNameForValue(v: Double):String
            {
                // toInt truncates toward zero: 2.7 becomes 2 and gives E, -0.5 becomes 0 and gives
                // N, while 8.0 or -1.0 fall outside 0..7 and give an empty string.
                val index = v.toInt()
                if(index<0 || index>values().size-1) return ""
                val wde: WindDirectionsEnum? = values().firstOrNull { it.ordinal == index }
                if(wde == null) return ""
                return wde.name
            }
            fun getValueForName(name: String):Double?
            {
                // Exact, case-sensitive match on the constant name: SW returns 5.0, while sw or an
                // unknown name returns null.
                val wde: WindDirectionsEnum? = values().firstOrNull { it.name == name }
                if(wde == null) return null
                return wde.ordinal.toDouble()
            }
        }
    }

    // Decodes the chosen photo and paints a translucent caption band across its lower part. It
    // returns null when the index has no photo, the photo has no file path or decoding fails. The
    // band shows the name, weight and length in its upper half, a divider at its middle, and
    // FISHING and CALENDAR with the app icon between them in its lower half. Every size is a
    // fraction of the bitmap's own size, so the overlay scales with image resolution.
    private fun createBitmap(photoIndex: Int): Bitmap?
    {
        val photo = photos.getOrNull(photoIndex) ?: return null
        val path = photo.getImageFilePath() ?: return null
        // decodeFitIn receives 2048 by 2048 as its size limits and null for its last argument.
        val bmp = BitmapFileSaver.INSTANCE.decodeFitIn(path, 2048f, 2048f, null)
        if(bmp == null) return null
        
        // Make mutable if needed
        val workBitmap = if(bmp.isMutable) bmp else bmp.copy(Bitmap.Config.ARGB_8888, true)
        
        // A Canvas can only draw into a mutable bitmap, which is why the copy above is made when
        // the decoded bitmap is immutable.
        val canvas = Canvas(workBitmap)
        val w = workBitmap.width.toFloat()
        val h = workBitmap.height.toFloat()
        val selectedColor = 0x0B1C26

        val applicationContext = AppContainer.appContext
        val appLogo = ContextCompat.getDrawable(applicationContext, DrawableIds.ICON)

        // Draw bottom rectangle
        val pad = (if(w<h) w else h) * 0.08f
        // Worked example for a 1000 x 800 bitmap: pad is 8% of the shorter side, 64; W is 1000 -
        // 128 = 872; H is 15% of the height, 120. The band then runs from x 64 to 936 and from y
        // 616 to 736.
        val W = w-2*pad
        val H = h * 0.15f

        val bmpRectF = RectF(pad, h-H-pad, w-pad, h-pad)
        
        // alpha is set after color because assigning color also replaces alpha; 170 out of 255
        // leaves the photo visible through the band.
        val paint = Paint().apply {
            color = selectedColor
            alpha = 170
            isAntiAlias = true
        }

        // Used to round the edges of the rectangle
        val r = pad * 0.1f
        // The corner radius r is 10% of pad, which is 6.4 in the 1000 x 800 example.
        canvas.drawRoundRect(bmpRectF, r, r, paint)

        // Regular font
        val fontTypeface = ResourcesCompat.getFont(applicationContext, FontIds.MAIN )
        // Define the text paint and configure its properties
        val textPaint = Paint().apply {
            color = Color.WHITE
            isAntiAlias = true
            // With CENTER alignment, the x passed to drawText is the middle of the text rather
            // than its left edge.
            textAlign = Paint.Align.CENTER
            typeface = fontTypeface
        }
        
        // Divider line paint
        val linePaint = Paint().apply {
            color = Color.WHITE
            // The stroke width is 1% of the band height, 1.2 px in the example.
            strokeWidth = H * 0.01f
        }

        // Text line
        val weightDescription = weight?.let { UnitConverter.formatWeight(it) } ?: ""
        val lengthDescription = length?.let { UnitConverter.formatLength(it) } ?: ""

        // A comma separator is added only when text already precedes the next part. Name Pike with
        // a weight but no length gives Pike, a comma and the formatted weight; an empty name and
        // no weight leave just the length text.
        var textString = name
        if(weightDescription.isNotEmpty()) {
            if(textString.isNotEmpty()) textString += ", "
            textString += weightDescription
        }
        if(lengthDescription.isNotEmpty())
        {
            if(textString.isNotEmpty()) textString += ", "
            textString += lengthDescription
        }

        // Shrink the font size so the text fits into the rectangle
        val maxWidth = W*0.9f
        // The size starts at a third of the band height (40 in the example) and scales down in
        // proportion when the text is wider than 90% of W (784.8). A measured width of 1000 gives
        // 40 x 0.7848 = 31.39. Short text never makes the font grow.
        textPaint.textSize = H / 3f
        val textWidth = textPaint.measureText(textString)
        if (textWidth > maxWidth) {
            // Set font size
            val newSize = textPaint.textSize * (maxWidth / textWidth)
            textPaint.textSize = newSize
        }
        // Get the bounding box of the text
        val textBounds = Rect()
        // Bounds are measured after the final size is set, so the vertical placement matches what
        // gets drawn.
        textPaint.getTextBounds(textString, 0, textString.length, textBounds)
        val x = W/2f + pad;     // Horizontal center of the bottom rectangle
        // textBounds.height() is an Int, so /2 is integer division before it joins the float sum.
        // The baseline sits half a text height below a point 20% into the band, which is 640 plus
        // half the text height in the example.
        val y = textBounds.height()/2 + 0.2f * H + (h-H-pad);  // Upper part of the bottom rectangle
        canvas.drawText(textString, x, y, textPaint);

        //LINE smaller than the text
        val lxpad = W*0.05f // 5% of rectangle W
        // The divider sits at the band's vertical middle, inset 5% of W on each side: y 676, from
        // x 107.6 to 892.4 in the example.
        val lyi = (h-H-pad) + (H / 2f)   // vertical middle of the bottom rectangle
        val p1 = RectF(pad + lxpad, lyi, w - pad - lxpad, lyi);
        canvas.drawLine(p1.left, p1.top, p1.right, p1.top, linePaint);

        //FISHING CALENDAR
        val maxWidth2 = W*0.6f
        // The brand text starts at a fifth of H (24) and shrinks to fit 60% of W (523.2). Both
        // words are measured together as one string, so a single size serves both.
        textPaint.textSize = H / 5f
        val textWidth2 = textPaint.measureText("FISHINGCALENDAR")
        if (textWidth2 > maxWidth2) {
            // Set font size
            val newSize2 = textPaint.textSize * (maxWidth2 / textWidth2)
            textPaint.textSize = newSize2
        }
        // The icon edge is 1.5 times the final text size, so it follows any shrinking done above.
        val drawableSize = textPaint.getTextSize() * 1.5f
        textPaint.getTextBounds("FISHINGCALENDAR", 0, "FISHINGCALENDAR".length, textBounds)
        // y2 lies 75% of the way down the band (706 in the example). Putting the baseline half a
        // text height below it centres the capitals on that line.
        val y2 = (h-H-pad) + H*0.75f  // Lower part of the bottom rectangle
        val textY2 = y2 + textBounds.height()/2
        // b2 is the width of the whole brand row: the icon, both words and two gaps of 0.3 icon.
        // The row starts at pad + (W - b2)/2, which centres it in the band.
        val b2 = drawableSize + textBounds.width()+ drawableSize * 0.3f * 2.0f  // SIZE both text and icon
        textPaint.getTextBounds("FISHING", 0, "FISHING".length, textBounds)
        textPaint.textAlign = Paint.Align.LEFT
        // FISHING is left-aligned at the row start, and CALENDAR is placed so that its right edge
        // lands at the row end.
        canvas.drawText("FISHING", pad + (W-b2)/2f, textY2, textPaint);
        // rightX2 is where FISHING ends and leftX2 is where CALENDAR begins; the icon is placed in
        // the gap between them.
        val rightX2 = pad + (W-b2)/2f + textBounds.width()
        textPaint.getTextBounds("CALENDAR", 0, "CALENDAR".length, textBounds)
        textPaint.textAlign = Paint.Align.LEFT
        canvas.drawText("CALENDAR",  pad + (W-b2)/2f + b2 - textBounds.width(), textY2, textPaint);
        val leftX2 = pad + (W-b2)/2f + b2 - textBounds.width()
        // Draw logo between the two words
        val centerX2 = rightX2 + (leftX2-rightX2)/2f
        // The drawable is sized before its bounds are moved, because offsetTo keeps the existing
        // width and height.
        if(appLogo!=null) appLogo.setBounds(0, 0, drawableSize.toInt(), drawableSize.toInt())
        val desiredCenterY = y2;
        // Placing the top edge half an icon above y2 puts the icon's vertical centre on y2, the
        // line the brand text is centred on. The horizontal shift of 0.45 rather than 0.5 of the
        // size sets it slightly right of the exact gap centre.
        val maxY = desiredCenterY - drawableSize * 0.5f;
        appLogo?.bounds?.offsetTo((centerX2 - drawableSize * 0.45f).toInt(), maxY.toInt());
        // and draw it on canvas
        appLogo?.draw(canvas)

        return workBitmap
    }

    // Renders the photo at photoIndex with createBitmap and saves it as JPEG. The file name is the
    // catch name, or the id when the name is empty, plus the 1-based photo number: id 42 with
    // index 0 gives 42 1, and name Pike with index 1 gives Pike 2. It returns null only when no
    // bitmap could be made; otherwise it returns the path handed to saveBitmap.
    fun createCatchShareFile(photoIndex: Int = 0): String? {
        val bmp = createBitmap(photoIndex) ?: return null
        val imageName = if(name.isEmpty()) id.toString() else name
        val imageFile = AppContainer.getShareImageFile("${imageName} ${photoIndex + 1}")
        val path = imageFile.absolutePath
        BitmapFileSaver.INSTANCE.saveBitmap(bmp, path, android.graphics.Bitmap.CompressFormat.JPEG)
        return path
    }

    // Lines are location, weight and length, each only when present. Location Lake with a weight
    // gives Lake, a newline, the weight, another newline, then the length text if there is one.
    fun getDataSummary(): String
    {
        var ret = ""
        if(!locationName.isNullOrEmpty()) ret = "$locationName\n"
        ret += weight?.let { UnitConverter.formatWeight(it) } ?: ""
        if(ret.isNotEmpty()) ret += "\n"
        ret += length?.let { UnitConverter.formatLength(it) } ?: ""
        return ret
    }

    fun getWindText(): String
    {
        // The local copies let the compiler smart-cast the mutable nullable properties to Double.
        val windSpeed = windSpeed
        val windDirection = windDirection
        if(windSpeed == null|| windDirection == null) return ""
        // Written as !(x > 0.0) so that zero, negative and NaN speeds all return an empty string.
        if(!(windSpeed > 0.0)) return ""
        val separator = "  "
        // When defaultOnFlagA is true, the stored speed is shown with m/s; otherwise it goes
        // through metersToFeet and is labelled ft/s. Both branches call formatDecimal with 0 as
        // its second argument. Example: direction 2.0 and speed 3.4 give E, two spaces, the
        // formatted speed, then m/s.
        if(AppPreferences.INSTANCE.defaultOnFlagA) return WindDirectionsEnum.getNameForValue(windDirection) + separator + UnitConverter.formatDecimal(windSpeed, 0) + "  m/s"
        return WindDirectionsEnum.getNameForValue(windDirection) + separator + UnitConverter.formatDecimal(UnitConverter.metersToFeet(windSpeed), 0) + "  ft/s"
    }

    fun isEmptyData(): Boolean
    {
        // Null and zero count the same for every numeric field, and null, empty or whitespace
        // count the same for strings. id must be 0, so an item carrying a database id is not
        // empty. date and the sync fields are not checked, which is why a fresh getEmptyData item
        // passes.
        return id==0L && name.isBlank() && locationName.isNullOrBlank() && locationLongitude == null &&
                locationLatitude == null && locationAltitude == null && (weight?:0.0) == 0.0 &&
                (length?:0.0) == 0.0 && (girth?:0.0) == 0.0 && (fieldDressedWeight?:0.0) == 0.0 &&
                gear.isNullOrBlank() && bait.isNullOrBlank() && method.isNullOrBlank() && (waterTemperature?:0.0) == 0.0 &&
                waterClarity.isNullOrBlank() && waterLevel.isNullOrBlank() && weather.isNullOrBlank() && (windSpeed?:0.0) == 0.0 &&
                (windDirection?:0.0) == 0.0 && (airTemperature?:0.0) == 0.0 && (airPressure?:0.0) == 0.0 && (airHumidity?:0.0) == 0.0 &&
                (age?:0.0) == 0.0 && (sex?:0) == 0 && health.isNullOrBlank() && (points?:0.0) == 0.0 && description.isNullOrBlank() && photos.isEmpty()
    }

    fun isLocationValid(): Boolean
    {
        // Both coordinates must be present and at least one must be non-zero: (0.0, 15.7) is
        // valid, while (0.0, 0.0) is not.
        return (locationLatitude != null && locationLongitude != null && (locationLatitude!! != 0.0 || locationLongitude!! != 0.0 ))
    }

    // Detect demo data by its coordinates
    fun isItDemoData(): Boolean
    {
        // Server items are not demo items
        if(serverId!=null) return false

        // Specific coordinates were used
        if(locationLatitude == 45.603266791 && locationLongitude == 15.732660719) return true
        // Matching uses exact Double equality, so a location that differs in any digit is not
        // treated as demo data.
        if(locationLatitude == 46.364188891 && locationLongitude == 14.089664319) return true
        if(locationLatitude == 45.528774791 && locationLongitude == 13.600221219) return true

        return false
    }

    fun  isDataPendingToBeSentToServer(): Boolean
    {
        // The demo check comes first, so demo items, which have no serverId, never report pending.
        if(isItDemoData()) return false
        if(serverId == null) return true // New data on device was just not sent to server
        if(fieldUpdateMask != 0L) return true // Some fields were modified and not yet sent to server
        return false
    }

    // Copies each persisted field from item and, for every field whose value differs, sets bit 1L
    // shl index in fieldUpdateMask. Bits already set stay set, so edits accumulate until the mask
    // is reset elsewhere. id, serverId, serverModificationDate and photos are not copied. Example:
    // changing only weight on a synced item with mask 0 leaves mask 64.
    fun setDataFromItem(item: CatchItem)
    {
        if(name != item.name) {
            name = item.name
            fieldUpdateMask = fieldUpdateMask or (1L shl FIELD_MASK_NAME)
        }
        // Date equality compares millisecond values, so any difference in time of day marks the
        // date as changed.
        if(date != item.date) {
            date = item.date
            fieldUpdateMask = fieldUpdateMask or (1L shl FIELD_MASK_DATE)
        }
        if(locationName != item.locationName) {
            locationName = item.locationName
            fieldUpdateMask = fieldUpdateMask or (1L shl FIELD_MASK_LOCATION_NAME)
        }
        if(locationLatitude != item.locationLatitude) {
            locationLatitude = item.locationLatitude
            fieldUpdateMask = fieldUpdateMask or (1L shl FIELD_MASK_LOCATION_LATITUDE)
        }
        if(locationLongitude != item.locationLongitude) {
            locationLongitude = item.locationLongitude
            fieldUpdateMask = fieldUpdateMask or (1L shl FIELD_MASK_LOCATION_LONGITUDE)
        }
        if(locationAltitude != item.locationAltitude) {
            locationAltitude = item.locationAltitude
            fieldUpdateMask = fieldUpdateMask or (1L shl FIELD_MASK_LOCATION_ALTITUDE)
        }
        if(weight != item.weight) {
            weight = item.weight
            fieldUpdateMask = fieldUpdateMask or (1L shl FIELD_MASK_WEIGHT)
        }
        if(length != item.length) {
            length = item.length
            fieldUpdateMask = fieldUpdateMask or (1L shl FIELD_MASK_LENGTH)
        }
        if(girth != item.girth) {
            girth = item.girth
            fieldUpdateMask = fieldUpdateMask or (1L shl FIELD_MASK_GIRTH)
        }
        if(fieldDressedWeight != item.fieldDressedWeight) {
            fieldDressedWeight = item.fieldDressedWeight
            fieldUpdateMask = fieldUpdateMask or (1L shl FIELD_MASK_FIELD_DRESSED_WEIGHT)
        }
        if(gear != item.gear) {
            gear = item.gear
            fieldUpdateMask = fieldUpdateMask or (1L shl FIELD_MASK_GEAR)
        }
        if(bait != item.bait) {
            bait = item.bait
            fieldUpdateMask = fieldUpdateMask or (1L shl FIELD_MASK_BAIT)
        }
        if(method != item.method) {
            method = item.method
            fieldUpdateMask = fieldUpdateMask or (1L shl FIELD_MASK_METHOD)
        }
        if(waterTemperature != item.waterTemperature) {
            waterTemperature = item.waterTemperature
            fieldUpdateMask = fieldUpdateMask or (1L shl FIELD_MASK_WATER_TEMPERATURE)
        }
        if(waterClarity != item.waterClarity) {
            waterClarity = item.waterClarity
            fieldUpdateMask = fieldUpdateMask or (1L shl FIELD_MASK_WATER_CLARITY)
        }
        if(waterLevel != item.waterLevel) {
            waterLevel = item.waterLevel
            fieldUpdateMask = fieldUpdateMask or (1L shl FIELD_MASK_WATER_LEVEL)
        }
        if(weather != item.weather) {
            weather = item.weather
            fieldUpdateMask = fieldUpdateMask or (1L shl FIELD_MASK_WEATHER)
        }
        if(windSpeed != item.windSpeed) {
            windSpeed = item.windSpeed
            fieldUpdateMask = fieldUpdateMask or (1L shl FIELD_MASK_WIND_SPEED)
        }
        if(windDirection != item.windDirection) {
            windDirection = item.windDirection
            fieldUpdateMask = fieldUpdateMask or (1L shl FIELD_MASK_WIND_DIRECTION)
        }
        if(airTemperature != item.airTemperature) {
            airTemperature = item.airTemperature
            fieldUpdateMask = fieldUpdateMask or (1L shl FIELD_MASK_AIR_TEMPERATURE)
        }
        if(airPressure != item.airPressure) {
            airPressure = item.airPressure
            fieldUpdateMask = fieldUpdateMask or (1L shl FIELD_MASK_AIR_PRESSURE)
        }
        if(airHumidity != item.airHumidity) {
            airHumidity = item.airHumidity
            fieldUpdateMask = fieldUpdateMask or (1L shl FIELD_MASK_AIR_HUMIDITY)
        }
        if(age != item.age) {
            age = item.age
            fieldUpdateMask = fieldUpdateMask or (1L shl FIELD_MASK_AGE)
        }
        if(sex != item.sex) {
            sex = item.sex
            fieldUpdateMask = fieldUpdateMask or (1L shl FIELD_MASK_SEX)
        }
        if(health != item.health) {
            health = item.health
            fieldUpdateMask = fieldUpdateMask or (1L shl FIELD_MASK_HEALTH)
        }
        if(points != item.points) {
            points = item.points
            fieldUpdateMask = fieldUpdateMask or (1L shl FIELD_MASK_POINTS)
        }
        if(description != item.description) {
            description = item.description
            fieldUpdateMask = fieldUpdateMask or (1L shl FIELD_MASK_DESCRIPTION)
        }

        // For a catch without serverId the mask is cleared, because getApiDataFromCatchItem
        // uploads every field for such catches anyway. This step has to stay after the comparisons
        // above so it discards the bits they set.
        if(serverId == null) fieldUpdateMask = 0 // Catch not sent to server
    }

    // Overwrites fields with server values, including nulls, so a null from the server clears the
    // local value. With updateUnscheduledFieldsOnly true, a field whose bit is set in
    // fieldUpdateMask keeps its local value because it holds an edit not yet uploaded; with false,
    // every field is replaced. fieldUpdateMask, serverId and serverModificationDate are left
    // unchanged here.
    fun setDataFromServer(serverItem: CatchApiData, updateUnscheduledFieldsOnly: Boolean = true)
    {

        // Server sends date in ISO 8601
        //  yyyy-MM-dd'T'HH:mm:ss'Z' (GMT+0)
        val df: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
        df.timeZone = TimeZone.getTimeZone("UTC")

        // Example: mask 64 with the default flag keeps the local weight but takes the name and
        // every other field from the server.
        if(!UnitConverter.isBitSet(fieldUpdateMask, FIELD_MASK_NAME) || !updateUnscheduledFieldsOnly) {
            name = serverItem.name ?: ""
        }

        if(!UnitConverter.isBitSet(fieldUpdateMask, FIELD_MASK_DATE) || !updateUnscheduledFieldsOnly) {
            // A date that fails to parse becomes the current time, the same fallback used in
            // getCatchItemFromApiData.
            date = try {
                Date.from(Instant.parse(serverItem.date))
            } catch (_: Exception) {
                Date()
            }
        }

        if(!UnitConverter.isBitSet(fieldUpdateMask, FIELD_MASK_LOCATION_NAME) || !updateUnscheduledFieldsOnly) {
            locationName = serverItem.locationName
        }

        if(!UnitConverter.isBitSet(fieldUpdateMask, FIELD_MASK_LOCATION_LATITUDE) || !updateUnscheduledFieldsOnly) {
            locationLatitude = serverItem.locationLatitude
        }

        if(!UnitConverter.isBitSet(fieldUpdateMask, FIELD_MASK_LOCATION_LONGITUDE) || !updateUnscheduledFieldsOnly) {
            locationLongitude = serverItem.locationLongitude
        }

        if(!UnitConverter.isBitSet(fieldUpdateMask, FIELD_MASK_LOCATION_ALTITUDE) || !updateUnscheduledFieldsOnly) {
            locationAltitude = serverItem.locationAltitude
        }

        if(!UnitConverter.isBitSet(fieldUpdateMask, FIELD_MASK_WEIGHT) || !updateUnscheduledFieldsOnly) {
            weight = serverItem.weight
        }

        if(!UnitConverter.isBitSet(fieldUpdateMask, FIELD_MASK_LENGTH) || !updateUnscheduledFieldsOnly) {
            length = serverItem.length
        }

        if(!UnitConverter.isBitSet(fieldUpdateMask, FIELD_MASK_GIRTH) || !updateUnscheduledFieldsOnly) {
            girth = serverItem.girth
        }

        if(!UnitConverter.isBitSet(fieldUpdateMask, FIELD_MASK_FIELD_DRESSED_WEIGHT) || !updateUnscheduledFieldsOnly) {
            fieldDressedWeight = serverItem.fieldDressedWeight
        }

        if(!UnitConverter.isBitSet(fieldUpdateMask, FIELD_MASK_GEAR) || !updateUnscheduledFieldsOnly) {
            gear = serverItem.gear
        }

        if(!UnitConverter.isBitSet(fieldUpdateMask, FIELD_MASK_BAIT) || !updateUnscheduledFieldsOnly) {
            bait = serverItem.bait
        }

        if(!UnitConverter.isBitSet(fieldUpdateMask, FIELD_MASK_METHOD) || !updateUnscheduledFieldsOnly) {
            method = serverItem.method
        }

        if(!UnitConverter.isBitSet(fieldUpdateMask, FIELD_MASK_WATER_TEMPERATURE) || !updateUnscheduledFieldsOnly) {
            waterTemperature = serverItem.waterTemperature
        }

        if(!UnitConverter.isBitSet(fieldUpdateMask, FIELD_MASK_WATER_CLARITY) || !updateUnscheduledFieldsOnly) {
            waterClarity = serverItem.waterClarity
        }

        if(!UnitConverter.isBitSet(fieldUpdateMask, FIELD_MASK_WATER_LEVEL) || !updateUnscheduledFieldsOnly) {
            waterLevel = serverItem.waterLevel
        }

        if(!UnitConverter.isBitSet(fieldUpdateMask, FIELD_MASK_WEATHER) || !updateUnscheduledFieldsOnly) {
            weather = serverItem.weather
        }

        if(!UnitConverter.isBitSet(fieldUpdateMask, FIELD_MASK_WIND_SPEED) || !updateUnscheduledFieldsOnly) {
            windSpeed = serverItem.windSpeed
        }

        if(!UnitConverter.isBitSet(fieldUpdateMask, FIELD_MASK_WIND_DIRECTION) || !updateUnscheduledFieldsOnly) {
            windDirection = serverItem.windDirection
        }

        if(!UnitConverter.isBitSet(fieldUpdateMask, FIELD_MASK_AIR_TEMPERATURE) || !updateUnscheduledFieldsOnly) {
            airTemperature = serverItem.airTemperature
        }

        if(!UnitConverter.isBitSet(fieldUpdateMask, FIELD_MASK_AIR_PRESSURE) || !updateUnscheduledFieldsOnly) {
            airPressure = serverItem.airPressure
        }

        if(!UnitConverter.isBitSet(fieldUpdateMask, FIELD_MASK_AIR_HUMIDITY) || !updateUnscheduledFieldsOnly) {
            airHumidity = serverItem.airHumidity
        }

        if(!UnitConverter.isBitSet(fieldUpdateMask, FIELD_MASK_AGE) || !updateUnscheduledFieldsOnly) {
            age = serverItem.age
        }

        if(!UnitConverter.isBitSet(fieldUpdateMask, FIELD_MASK_SEX) || !updateUnscheduledFieldsOnly) {
            sex = serverItem.sex
        }

        if(!UnitConverter.isBitSet(fieldUpdateMask, FIELD_MASK_HEALTH) || !updateUnscheduledFieldsOnly) {
            health = serverItem.health
        }

        if(!UnitConverter.isBitSet(fieldUpdateMask, FIELD_MASK_POINTS) || !updateUnscheduledFieldsOnly) {
            points = serverItem.points
        }

        if(!UnitConverter.isBitSet(fieldUpdateMask, FIELD_MASK_DESCRIPTION) || !updateUnscheduledFieldsOnly) {
            description = serverItem.description
        }
    }
}
