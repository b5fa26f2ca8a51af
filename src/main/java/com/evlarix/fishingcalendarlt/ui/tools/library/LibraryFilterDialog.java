/*
 * Shows a dialog that edits a working filter object and passes it to the onApply callback when the
 * dialog is dismissed. onCreate inflates the panel binding, sizes the window and wires the
 * buttons. It then builds the water-type chips, the area header, the hazard chips, the IUCN-code
 * slider and the length slider, in that order. Every builder reads the binding, so none may run
 * before onCreate. Each chip tap or slider move mutates currentFilter directly and redraws only
 * its own section. Theme colors are resolved lazily, once each, on first use.
 */
package com.evlarix.fishingcalendarlt.ui.tools.library;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import app.res.AppStringIds;
import app.res.ColorRes;
import app.res.DimenRes;
import app.ui.binding.FilterPanelBinding;
import app.util.UnitConverter;

import dialogs.DialogHelper;

import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;

import com.evlarix.fishingcalendarlt.data.AppPreferences;
import com.evlarix.fishingcalendarlt.ui.common.RangeSlider;

import kotlin.comparisons.ComparisonsKt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import kotlin.Lazy;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.StringCompanionObject;
import kotlin.jvm.internal.Intrinsics;

import kotlin.math.MathKt;

import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

public final class LibraryFilterDialog extends Dialog {
    /**
     * Each theme color is held in a Lazy, so resolveThemeColor runs at most once per color, the
     * first time a chip or slider asks for it.
     */
    private final Lazy accentColor;
    /**
     * Starts true so that every dismissal route, including back and an outside touch, applies the
     * filter; only the cancel icon sets it false before dismissing.
     */
    private boolean applyOnDismiss;
    /**
     * Assigned in onCreate; any read before that throws UninitializedPropertyAccessException
     * through the Kotlin intrinsic checks repeated throughout this class.
     */
    private FilterPanelBinding binding;
    /**
     * Holds the result of currentFilter.copy() taken in the constructor; all chip, picker and
     * slider handlers mutate this object, and this same instance is handed to onApply.
     */
    private final FishLibraryFilter currentFilter;
    /**
     * Maps an area key to its display name; it feeds the header label and, sorted by name, the
     * area picker.
     */
    private final Map<String, String> areaNames;
    /**
     * Invoked from onDismissed with currentFilter whenever applyOnDismiss is still true.
     */
    private final Function1<? super FishLibraryFilter, Unit> onApply;
    private final Lazy onAccentColor;
    private final Lazy textColor;
    private final Lazy neutralColor;

    public LibraryFilterDialog(Context context, FishLibraryFilter currentFilter, Map<String, String> areaNames, Function1<? super FishLibraryFilter, Unit> onApply) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(currentFilter, "currentFilter");
        Intrinsics.checkNotNullParameter(areaNames, "areaNames");
        Intrinsics.checkNotNullParameter(onApply, "onApply");
        this.areaNames = areaNames;
        this.onApply = onApply;
        this.currentFilter = currentFilter.copy();
        applyOnDismiss = true;
        LibraryFilterDialog dialog = this;
        this.accentColor = LazyKt.lazy(() -> {
            return resolveAccentColor$lambda$2(dialog);
        });
        this.textColor = LazyKt.lazy(() -> {
            return resolveTextColor$lambda$0(dialog);
        });
        this.onAccentColor = LazyKt.lazy(() -> {
            return resolveOnAccentColor$lambda$3(dialog);
        });
        this.neutralColor = LazyKt.lazy(() -> {
            return resolveNeutralColor$lambda$1(dialog);
        });
        // The transparent window background lets the inflated panel draw its own shape.
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // The title feature is requested in the constructor, before setContentView runs in
        // onCreate, because Android requires window features to be requested before content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Click handler that bindHeader attaches to the area row; it opens the single-choice area
     * picker.
     */
    private static final void onAreaClicked(LibraryFilterDialog this$0, View it) {
        this$0.showAreaPicker();
    }

    /**
     * Rebuilds the water-type chip row from scratch: an "all" chip with an empty code, then the
     * freshwater chip "F" and the saltwater chip "S".
     */
    private final void rebuildSexChips() {
        FilterPanelBinding filterPanelBinding = this.binding;
        if (filterPanelBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            filterPanelBinding = null;
        }
        filterPanelBinding.speciesTagsLayout.removeAllViews();
        Pair[] options = {TuplesKt.to(getContext().getString(AppStringIds.all), ""), TuplesKt.to(getContext().getString(AppStringIds.freshwater), "F"), TuplesKt.to(getContext().getString(AppStringIds.saltwater), "S")};
        for (Pair option : (List<Pair>) CollectionsKt.listOf(options)) {
            String str = (String) option.component1();
            Intrinsics.checkNotNullExpressionValue(str, "component1(...)");
            String label = str;
            String value = (String) option.component2();
            // The empty code marks the "all" chip, which is selected only while waterTypes is
            // empty; for example, waterTypes {F} highlights only the freshwater chip.
            boolean isSelected = value.length() == 0 ? this.currentFilter.getWaterTypes().isEmpty() : this.currentFilter.getWaterTypes().contains(value);
            FilterPanelBinding filterPanelBinding2 = this.binding;
            if (filterPanelBinding2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                filterPanelBinding2 = null;
            }
            // Each chip captures its own code; a tap calls selectSex, which clears the set and
            // redraws this whole row.
            filterPanelBinding2.speciesTagsLayout.addView(createChip(label, isSelected, false, () -> {
                return rebuildSexChips$lambda$10(this, value);
            }));
        }
    }

    private static final Unit rebuildSexChips$lambda$10(LibraryFilterDialog this$0, String value) {
        this$0.selectSex(value);
        return Unit.INSTANCE;
    }

    /**
     * The header shows only the first area in the set, mapped through areaNames, falling back to
     * the raw key when no name is known. An empty set shows the "all" string.
     */
    private final String getAreaLabel() {
        String key = (String) CollectionsKt.firstOrNull(this.currentFilter.getAreas());
        if (key != null) {
            String str = this.areaNames.get(key);
            return str == null ? key : str;
        }
        String label = getContext().getString(AppStringIds.all);
        Intrinsics.checkNotNullExpressionValue(label, "getString(...)");
        return label;
    }

    /**
     * Scales dp by the display density and truncates the result; for example, 12 dp at density
     * 2.75 gives 33 px.
     */
    private final int dpToPx(int dp) {
        return (int) (dp * getContext().getResources().getDisplayMetrics().density);
    }

    /**
     * Formats a length given in meters. When the preference flag is off, the length is converted
     * to centimeters, passed through cmToInches and rounded to whole inches.
     */
    private final String formatLength(double meters) {
        if (!AppPreferences.INSTANCE.getDefaultOnFlagA()) {
            return MathKt.roundToInt(UnitConverter.cmToInches(100 * meters)) + " in";
        }
        // In metric mode, 1 m or more prints one decimal in meters (2.34 gives "2.3 m"); shorter
        // lengths print in centimeters (0.456 gives "45.6 cm").
        if (meters >= 1.0d) {
            StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
            // Formatting uses the default locale, so the decimal separator follows the device and
            // can be a comma.
            String format = String.format(Locale.getDefault(), "%.1f m", Arrays.copyOf(new Object[]{Double.valueOf(meters)}, 1));
            Intrinsics.checkNotNullExpressionValue(format, "format(...)");
            return format;
        }
        double cm = 100 * meters;
        StringCompanionObject stringCompanion2 = StringCompanionObject.INSTANCE;
        String format2 = String.format(Locale.getDefault(), "%.1f cm", Arrays.copyOf(new Object[]{Double.valueOf(cm)}, 1));
        Intrinsics.checkNotNullExpressionValue(format2, "format(...)");
        return format2;
    }

    private final int getAccentColor() {
        return ((Number) this.accentColor.getValue()).intValue();
    }

    private final int getOnAccentColor() {
        return ((Number) this.onAccentColor.getValue()).intValue();
    }

    /**
     * The end of the domain's length range, in meters, is the top of the length slider; both
     * log-scale mappings depend on it.
     */
    private final double getMaxValue() {
        return ((Number) this.currentFilter.getDomain().getLengthRange().getEndInclusive()).doubleValue();
    }

    private final int getTextColor() {
        return ((Number) this.textColor.getValue()).intValue();
    }

    private final int getNeutralColor() {
        return ((Number) this.neutralColor.getValue()).intValue();
    }

    // Maps a length onto a 0..1 slider position on a logarithmic scale.
    private final double toSliderFraction(double value) {
        double max = getMaxValue();
        // A domain of zero or less collapses every length to the left end of the slider.
        if (max <= 0.0d) {
            return 0.0d;
        }
        double clamped = RangesKt.coerceIn(value, 0.0d, max);
        // A max of 1 or less uses a plain linear scale; for example, max 0.8 and a value of 0.4
        // give 0.5.
        if (max <= 1.0d) {
            return clamped / max;
        }
        // The log base is (max-1)^2. For example, max 3 gives base 4 and denominator 3, so a
        // length of 1.5 m maps to log(2.5)/log(4), about 0.66, which leaves more of the track for
        // short lengths.
        double slope = (max - 1.0d) * (max - 1.0d);
        double denominator = slope - 1.0d;
        // When max is near 2 the base is near 1 and log(base) approaches zero, so the code
        // switches to linear to avoid dividing by almost nothing.
        if (Math.abs(denominator) < 1.0E-6d) {
            return clamped / max;
        }
        // The final clamp keeps floating-point rounding from pushing the result slightly outside
        // 0..1.
        return RangesKt.coerceIn(Math.log(((clamped * denominator) / max) + 1.0d) / Math.log(slope), 0.0d, 1.0d);
    }

    /**
     * Builds a pill-shaped text chip whose minimum height comes from the chipHeight dimension,
     * with 12 dp horizontal and 4 dp vertical padding. An outlined chip takes precedence over
     * selection. A selected chip uses the text color as its fill and the on-accent color for its
     * text. Otherwise the fill is neutral and the text uses the text color.
     */
    private final AppCompatTextView createChip(String label, boolean isSelected, boolean isOutlined, Function0<Unit> onClick) {
        AppCompatTextView chip = new AppCompatTextView(getContext());
        chip.setText(label);
        chip.setSingleLine(true);
        chip.setGravity(Gravity.CENTER);
        chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
        int radius = getContext().getResources().getDimensionPixelSize(DimenRes.chipHeight);
        int horizontal = dpToPx(12);
        int vertical = dpToPx(4);
        chip.setPadding(horizontal, vertical, horizontal, vertical);
        chip.setMinHeight(radius);
        GradientDrawable gradientDrawable = new GradientDrawable();
        // A corner radius of half the minimum height rounds the ends fully while the chip stays at
        // that height.
        gradientDrawable.setCornerRadius(radius / 2.0f);
        if (isOutlined) {
            // A fill of 0 is fully transparent, so only the 2 dp accent stroke shows.
            gradientDrawable.setColor(0);
            gradientDrawable.setStroke(dpToPx(2), getAccentColor());
            chip.setTextColor(getAccentColor());
        } else if (isSelected) {
            gradientDrawable.setColor(getTextColor());
            chip.setTextColor(getOnAccentColor());
        } else {
            gradientDrawable.setColor(getNeutralColor());
            chip.setTextColor(getTextColor());
        }
        chip.setBackground(gradientDrawable);
        chip.setOnClickListener(view -> {
            createChip$lambda$18$lambda$17(onClick, view);
        });
        return chip;
    }

    private static final void createChip$lambda$18$lambda$17(Function0 $onClick, View it) {
        $onClick.invoke();
    }

    /**
     * Dismiss listener registered in onCreate; every dismissal path reaches it, so only an
     * explicit cancel keeps the filter from being delivered.
     */
    private static final void onDismissed(LibraryFilterDialog this$0, DialogInterface it) {
        if (this$0.applyOnDismiss) {
            this$0.onApply.invoke(this$0.currentFilter);
        }
    }

    /**
     * The flag must be cleared before dismiss() is called, because dismiss triggers onDismissed
     * synchronously through the listener, and that handler reads the flag.
     */
    private static final void onCancelClick(LibraryFilterDialog this$0, View it) {
        this$0.applyOnDismiss = false;
        this$0.dismiss();
    }

    /**
     * Reset edits the filter and refreshes every section but keeps the dialog open; the result is
     * delivered only on a later dismissal.
     */
    private static final void onResetClick(LibraryFilterDialog this$0, View it) {
        this$0.resetFilter();
    }

    /**
     * The flag is set to true explicitly before dismissing, so the filter is delivered even if an
     * earlier path had changed it.
     */
    private static final void onApplyClick(LibraryFilterDialog this$0, View it) {
        this$0.applyOnDismiss = true;
        this$0.dismiss();
    }

    // Inverse of toSliderFraction: maps a 0..1 slider position back to a length.
    private final double fromSliderFraction(double fraction) {
        double max = getMaxValue();
        double clamped = RangesKt.coerceIn(fraction, 0.0d, 1.0d);
        // Here a max of 1 or less maps linearly, mirroring the linear branch in toSliderFraction.
        if (max <= 1.0d) {
            return max * clamped;
        }
        double slope = (max - 1.0d) * (max - 1.0d);
        double denominator = slope - 1.0d;
        if (Math.abs(denominator) < 1.0E-6d) {
            return clamped * max;
        }
        // Solves the forward formula for the length. With max 3 (base 4, denominator 3), a
        // fraction of 0.5 gives 3*(2-1)/3 = 1.0 m. A fraction of 1 returns max and a fraction of 0
        // returns 0.
        return max * (Math.pow(slope, clamped) - 1.0d) / denominator;
    }

    /**
     * Lists "all" followed by the area names, sorted by display name lowercased with Locale.ROOT.
     * The same sorted list is captured for the callback, so option i maps back to ordered[i-1].
     */
    private final void showAreaPicker() {
        List ordered = CollectionsKt.sortedWith(MapsKt.toList(this.areaNames), new Comparator() {
            @Override
            public final int compare(Object a, Object b) {
                Pair it2 = (Pair) a;
                String lowerCase = ((String) it2.getSecond()).toLowerCase(Locale.ROOT);
                Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
                Pair it3 = (Pair) b;
                String lowerCase2 = ((String) it3.getSecond()).toLowerCase(Locale.ROOT);
                Intrinsics.checkNotNullExpressionValue(lowerCase2, "toLowerCase(...)");
                return ComparisonsKt.compareValues(lowerCase, lowerCase2);
            }
        });
        List labels = new ArrayList();
        labels.add(getContext().getString(AppStringIds.all));
        // Presizes the name list to the number of pairs; 10 is only the default for iterables
        // without a known size.
        Collection names = new ArrayList(CollectionsKt.collectionSizeOrDefault(ordered, 10));
        for (Object item : ordered) {
            names.add((String) ((Pair) item).getSecond());
        }
        labels.addAll(names);
        DialogHelper dialogHelper = DialogHelper.INSTANCE;
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        LibraryFilterDialog dialog = this;
        dialogHelper.showOptions(context, getContext().getString(AppStringIds.areaTitle), (String[]) labels.toArray(new String[0]), (i) -> {
            return showAreaPicker$lambda$26(dialog, ordered, (int) i);
        });
    }

    /**
     * Single choice: all areas are cleared, index 0 ("all") leaves the set empty, and index k adds
     * the key of ordered[k-1]. For example, names {b: "Bay", a: "Aker"} sort to Aker, Bay, so
     * picking index 2 stores key b. Only the header is refreshed afterward.
     */
    private static final Unit showAreaPicker$lambda$26(LibraryFilterDialog this$0, List $ordered, int it) {
        this$0.currentFilter.getAreas().clear();
        if (it > 0) {
            Set areas = this$0.currentFilter.getAreas();
            Object first = ((Pair) $ordered.get(it - 1)).getFirst();
            Intrinsics.checkNotNullExpressionValue(first, "<get-first>(...)");
            areas.add(first);
        }
        this$0.bindHeader();
        return Unit.INSTANCE;
    }

    private final void updateRangeLabel() {
        FilterPanelBinding filterPanelBinding = this.binding;
        if (filterPanelBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            filterPanelBinding = null;
        }
        // Writes "start – end" of the length range, each end passed through formatLength, into
        // priceText.
        filterPanelBinding.priceText.setText(formatLength(((Number) this.currentFilter.getLengthRange().getStart()).doubleValue()) + " – " + formatLength(((Number) this.currentFilter.getLengthRange().getEndInclusive()).doubleValue()));
    }

    /**
     * Calls reset() on the filter, then redraws the chips and header and pushes both reset ranges
     * back into the sliders.
     */
    private final void resetFilter() {
        this.currentFilter.reset();
        rebuildSexChips();
        bindHeader();
        rebuildAreaChips();
        FilterPanelBinding filterPanelBinding = this.binding;
        FilterPanelBinding filterPanelBinding2 = null;
        if (filterPanelBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            filterPanelBinding = null;
        }
        // IUCN slider values are indices into getIucnCodes, so the int range is applied as it is.
        filterPanelBinding.priceSlider.setValues(this.currentFilter.getIucnRange().getFirst(), this.currentFilter.getIucnRange().getLast());
        FilterPanelBinding filterPanelBinding3 = this.binding;
        if (filterPanelBinding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        } else {
            filterPanelBinding2 = filterPanelBinding3;
        }
        // The length slider works in 0..1 fractions, so both ends of the range in meters go
        // through toSliderFraction first.
        filterPanelBinding2.depthSlider.setValues(toSliderFraction(((Number) this.currentFilter.getLengthRange().getStart()).doubleValue()), toSliderFraction(((Number) this.currentFilter.getLengthRange().getEndInclusive()).doubleValue()));
        // The label is rebuilt from the filter directly after the slider values are set.
        updateRangeLabel();
    }

    /**
     * Resolves a theme attribute, following references, and returns its data as a color int when
     * found; otherwise it returns the fallback.
     */
    private final int resolveThemeColor(int attrRes, int fallbackColor) {
        TypedValue typedValue = new TypedValue();
        return getContext().getTheme().resolveAttribute(attrRes, typedValue, true) ? typedValue.data : fallbackColor;
    }

    /**
     * Keeps waterTypes at zero or one entry: the set is cleared, the code is added unless it is
     * the empty "all" value, and the row is redrawn.
     */
    private final void selectSex(String value) {
        this.currentFilter.getWaterTypes().clear();
        if (value.length() > 0) {
            this.currentFilter.getWaterTypes().add(value);
        }
        rebuildSexChips();
    }

    /**
     * These four resolvers back the lazy color fields; each passes a fixed fallback that applies
     * when the current theme lacks the attribute.
     */
    private static final int resolveTextColor$lambda$0(LibraryFilterDialog this$0) {
        return this$0.resolveThemeColor(ColorRes.textColor, -16777216);
    }

    private static final int resolveNeutralColor$lambda$1(LibraryFilterDialog this$0) {
        return this$0.resolveThemeColor(ColorRes.neutralColor, -3355444);
    }

    private static final int resolveAccentColor$lambda$2(LibraryFilterDialog this$0) {
        return this$0.resolveThemeColor(ColorRes.accentColor, Color.parseColor("#3399CC"));
    }

    private static final int resolveOnAccentColor$lambda$3(LibraryFilterDialog this$0) {
        return this$0.resolveThemeColor(ColorRes.onAccentColor, -1);
    }

    /**
     * Rebuilds one toggle chip per hazard keyword, in the order getHazardKeywords returns them,
     * replacing all previous chips.
     */
    private final void rebuildAreaChips() {
        FilterPanelBinding filterPanelBinding = this.binding;
        if (filterPanelBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            filterPanelBinding = null;
        }
        filterPanelBinding.tagsLayout.removeAllViews();
        for (String key : (List<String>) FishLibraryFilter.Companion.getHazardKeywords()) {
            Integer labelRes = (Integer) FishLibraryFilter.Companion.getHazardLabels().get(key);
            // The label comes from the mapped string resource, or falls back to the raw keyword
            // when no resource is mapped.
            String label = labelRes != null ? getContext().getString(labelRes.intValue()) : null;
            if (label == null) {
                label = key;
            }
            boolean selected = this.currentFilter.getHazards().contains(key);
            FilterPanelBinding filterPanelBinding2 = this.binding;
            if (filterPanelBinding2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                filterPanelBinding2 = null;
            }
            filterPanelBinding2.tagsLayout.addView(createChip(label, selected, false, () -> {
                return rebuildAreaChips$lambda$8$lambda$7(this, key);
            }));
        }
    }

    /**
     * Toggles membership, so any number of hazards can be selected at once, unlike water type and
     * area; the row is then redrawn to show the new state.
     */
    private static final Unit rebuildAreaChips$lambda$8$lambda$7(LibraryFilterDialog this$0, String hazard) {
        if (this$0.currentFilter.getHazards().contains(hazard)) {
            this$0.currentFilter.getHazards().remove(hazard);
        } else {
            this$0.currentFilter.getHazards().add(hazard);
        }
        this$0.rebuildAreaChips();
        return Unit.INSTANCE;
    }

    /**
     * Configures the IUCN-code slider over indices 0..n-1 of getIucnCodes with whole-number steps.
     * The minimum span is zero, so both thumbs may rest on the same code.
     */
    private final void setupYearSlider() {
        // For example, seven codes give a slider range of 0..6.
        double upperBound = FishLibraryFilter.Companion.getIucnCodes().size() - 1;
        FilterPanelBinding filterPanelBinding = this.binding;
        if (filterPanelBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            filterPanelBinding = null;
        }
        filterPanelBinding.priceSlider.setMinimumValue(0.0d);
        FilterPanelBinding filterPanelBinding2 = this.binding;
        if (filterPanelBinding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            filterPanelBinding2 = null;
        }
        filterPanelBinding2.priceSlider.setMaximumValue(upperBound);
        FilterPanelBinding filterPanelBinding3 = this.binding;
        if (filterPanelBinding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            filterPanelBinding3 = null;
        }
        filterPanelBinding3.priceSlider.setStep(Double.valueOf(1.0d));
        FilterPanelBinding filterPanelBinding4 = this.binding;
        if (filterPanelBinding4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            filterPanelBinding4 = null;
        }
        filterPanelBinding4.priceSlider.setMinimumSpan(Double.valueOf(0.0d));
        FilterPanelBinding filterPanelBinding5 = this.binding;
        if (filterPanelBinding5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            filterPanelBinding5 = null;
        }
        filterPanelBinding5.priceSlider.setShowsBubbles(true);
        FilterPanelBinding filterPanelBinding6 = this.binding;
        if (filterPanelBinding6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            filterPanelBinding6 = null;
        }
        RangeSlider slider = filterPanelBinding6.priceSlider;
        Iterable iucnCodes = FishLibraryFilter.Companion.getIucnCodes();
        Collection colors = new ArrayList(CollectionsKt.collectionSizeOrDefault(iucnCodes, 10));
        for (String it : (Iterable<String>) iucnCodes) {
            Integer colorForIucn = FishLibraryFilter.Companion.colorForIucn(it);
            // The gradient gets one color stop per code in list order, using a fixed fallback
            // color when colorForIucn returns null.
            colors.add(Integer.valueOf(colorForIucn != null ? colorForIucn.intValue() : -7829368));
        }
        slider.setGradientColors(CollectionsKt.toIntArray(colors));
        FilterPanelBinding filterPanelBinding7 = this.binding;
        if (filterPanelBinding7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            filterPanelBinding7 = null;
        }
        // Bubbles show the code text rather than the numeric index.
        filterPanelBinding7.priceSlider.setFormatter((v) -> {
            return setupYearSlider$lambda$33$lambda$31((double) v);
        });
        FilterPanelBinding filterPanelBinding8 = this.binding;
        if (filterPanelBinding8 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            filterPanelBinding8 = null;
        }
        filterPanelBinding8.priceSlider.setValues(this.currentFilter.getIucnRange().getFirst(), this.currentFilter.getIucnRange().getLast());
        FilterPanelBinding filterPanelBinding9 = this.binding;
        if (filterPanelBinding9 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            filterPanelBinding9 = null;
        }
        LibraryFilterDialog libraryFilterDialog = this;
        filterPanelBinding9.priceSlider.setOnValuesChanged((start, end) -> {
            return setupYearSlider$lambda$33$lambda$32(libraryFilterDialog, (double) start, (double) end);
        });
    }

    private static final String setupYearSlider$lambda$33$lambda$31(double it) {
        // Rounds to the nearest index and clamps it into the list; for example, 2.6 shows the code
        // at index 3, and -0.4 shows index 0.
        int rounded = MathKt.roundToInt(it);
        return (String) FishLibraryFilter.Companion.getIucnCodes().get(RangesKt.coerceIn(rounded, 0, FishLibraryFilter.Companion.getIucnCodes().size() - 1));
    }

    /**
     * Stores rounded indices as the IUCN range; for example, 1.4..4.5 becomes 1..5, since
     * roundToInt rounds halves up.
     */
    private static final Unit setupYearSlider$lambda$33$lambda$32(LibraryFilterDialog this$0, double start, double end) {
        this$0.currentFilter.setIucnRange(new IntRange(MathKt.roundToInt(start), MathKt.roundToInt(end)));
        return Unit.INSTANCE;
    }

    /**
     * Runs the length slider on 0..1 fractions with no step and maps both ends through the log
     * scale. A minimum span of 0.02 keeps the thumbs at least 2% of the track apart.
     */
    private final void setupLengthSlider() {
        FilterPanelBinding filterPanelBinding = this.binding;
        FilterPanelBinding filterPanelBinding2 = null;
        if (filterPanelBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            filterPanelBinding = null;
        }
        filterPanelBinding.depthSlider.setThumbColor(getTextColor());
        FilterPanelBinding filterPanelBinding3 = this.binding;
        if (filterPanelBinding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            filterPanelBinding3 = null;
        }
        filterPanelBinding3.depthSlider.setMinimumValue(0.0d);
        FilterPanelBinding filterPanelBinding4 = this.binding;
        if (filterPanelBinding4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            filterPanelBinding4 = null;
        }
        filterPanelBinding4.depthSlider.setMaximumValue(1.0d);
        FilterPanelBinding filterPanelBinding5 = this.binding;
        if (filterPanelBinding5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            filterPanelBinding5 = null;
        }
        filterPanelBinding5.depthSlider.setStep(null);
        FilterPanelBinding filterPanelBinding6 = this.binding;
        if (filterPanelBinding6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            filterPanelBinding6 = null;
        }
        filterPanelBinding6.depthSlider.setMinimumSpan(Double.valueOf(0.02d));
        FilterPanelBinding filterPanelBinding7 = this.binding;
        if (filterPanelBinding7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            filterPanelBinding7 = null;
        }
        filterPanelBinding7.depthSlider.setValues(toSliderFraction(((Number) this.currentFilter.getLengthRange().getStart()).doubleValue()), toSliderFraction(((Number) this.currentFilter.getLengthRange().getEndInclusive()).doubleValue()));
        FilterPanelBinding filterPanelBinding8 = this.binding;
        if (filterPanelBinding8 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        } else {
            filterPanelBinding2 = filterPanelBinding8;
        }
        LibraryFilterDialog libraryFilterDialog = this;
        filterPanelBinding2.depthSlider.setOnValuesChanged((start, end) -> {
            return setupLengthSlider$lambda$36$lambda$35(libraryFilterDialog, (double) start, (double) end);
        });
        // Fills the length label once when the dialog opens; afterward each slider change
        // refreshes it.
        updateRangeLabel();
    }

    /**
     * Converts both fractions back to meters and refreshes the label on each change; for example,
     * with max 3, thumbs at 0 and 0.5 store 0.0..1.0 m.
     */
    private static final Unit setupLengthSlider$lambda$36$lambda$35(LibraryFilterDialog this$0, double start, double end) {
        this$0.currentFilter.setLengthRange(RangesKt.rangeTo(this$0.fromSliderFraction(start), this$0.fromSliderFraction(end)));
        this$0.updateRangeLabel();
        return Unit.INSTANCE;
    }

    /**
     * Sets the area label and attaches the picker to filterLayout. It runs again after an area
     * pick and after a reset; each call replaces the previous click listener.
     */
    private final void bindHeader() {
        FilterPanelBinding filterPanelBinding = this.binding;
        FilterPanelBinding filterPanelBinding2 = null;
        if (filterPanelBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            filterPanelBinding = null;
        }
        filterPanelBinding.depthText.setText(getAreaLabel());
        FilterPanelBinding filterPanelBinding3 = this.binding;
        if (filterPanelBinding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        } else {
            filterPanelBinding2 = filterPanelBinding3;
        }
        LibraryFilterDialog libraryFilterDialog = this;
        filterPanelBinding2.filterLayout.setOnClickListener(view -> {
            onAreaClicked(libraryFilterDialog, view);
        });
    }

    @Override // android.app.Dialog
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FilterPanelBinding inflate = FilterPanelBinding.inflate(getLayoutInflater());
        // The binding must be assigned before any builder below runs, since each one reads
        // this.binding.
        this.binding = inflate;
        FilterPanelBinding filterPanelBinding = this.binding;
        if (filterPanelBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            filterPanelBinding = null;
        }
        setContentView(filterPanelBinding.getRoot());
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        // Orientation value 1 is Configuration.ORIENTATION_PORTRAIT.
        boolean isPortrait = getContext().getResources().getConfiguration().orientation == 1;
        // The window takes 92% of the width in portrait and 60% in landscape, plus 88% of the
        // height; for example, a 1080x2400 portrait screen gives 993x2112 px.
        int width = (int) (dm.widthPixels * (isPortrait ? 0.92f : 0.6f));
        int height = (int) (dm.heightPixels * 0.88f);
        Window window = getWindow();
        if (window != null) {
            window.setLayout(width, height);
        }
        LibraryFilterDialog libraryFilterDialog = this;
        setOnDismissListener((d) -> {
            onDismissed(libraryFilterDialog, d);
        });
        FilterPanelBinding filterPanelBinding2 = this.binding;
        if (filterPanelBinding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            filterPanelBinding2 = null;
        }
        // The icon acts as cancel: it closes the dialog without delivering the filter.
        filterPanelBinding2.iconView.setOnClickListener(view -> {
            onCancelClick(libraryFilterDialog, view);
        });
        FilterPanelBinding filterPanelBinding3 = this.binding;
        if (filterPanelBinding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            filterPanelBinding3 = null;
        }
        filterPanelBinding3.applyButton.setOnClickListener(view2 -> {
            onApplyClick(libraryFilterDialog, view2);
        });
        FilterPanelBinding filterPanelBinding4 = this.binding;
        if (filterPanelBinding4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            filterPanelBinding4 = null;
        }
        filterPanelBinding4.resetButton.setOnClickListener(view3 -> {
            onResetClick(libraryFilterDialog, view3);
        });
        // Chips and header are built first, then the sliders; setupLengthSlider finishes by
        // filling the length label.
        rebuildSexChips();
        bindHeader();
        rebuildAreaChips();
        setupYearSlider();
        setupLengthSlider();
    }
}
