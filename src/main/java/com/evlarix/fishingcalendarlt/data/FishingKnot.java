/*
 * Defines the fixed catalogue of fishing knots. Each knot carries a string resource for its name,
 * a drawable for its main picture and an ordered list of drawables for its tying steps. Callers
 * iterate the catalogue through getEntries() and read the three values through the getters.
 * Nothing is computed or changed at run time, so every value is fixed when the enum class
 * initializes.
 */
package com.evlarix.fishingcalendarlt.data;

import java.util.List;

import app.res.DrawableRes;
import app.res.AppStringIds;
import kotlin.collections.CollectionsKt;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Constants are listed alphabetically; this declaration order is the order getEntries() returns
 * and sets each constant's ordinal().
 */
public enum FishingKnot {
  /**
   * Step lists hold the drawables in tying order, step1 first. Their lengths differ per knot, from
   * one to seven, so code showing steps must read the list size rather than assume a count.
   */
  ARBOR(
    AppStringIds.knot_arbor,
    DrawableRes.knot_arbor,
    CollectionsKt.listOf(new Integer[] {DrawableRes.knot_arbor_step1, DrawableRes.knot_arbor_step2, DrawableRes.knot_arbor_step3, DrawableRes.knot_arbor_step4, DrawableRes.knot_arbor_step5})
  ),
  BLOOD(
    AppStringIds.knot_blood,
    DrawableRes.knot_blood,
    CollectionsKt.listOf(new Integer[] {DrawableRes.knot_blood_step1, DrawableRes.knot_blood_step2, DrawableRes.knot_blood_step3, DrawableRes.knot_blood_step4, DrawableRes.knot_blood_step5})
  ),
  DAVY(
    AppStringIds.knot_davy,
    DrawableRes.knot_davy,
    CollectionsKt.listOf(new Integer[] {DrawableRes.knot_davy_step1, DrawableRes.knot_davy_step2, DrawableRes.knot_davy_step3, DrawableRes.knot_davy_step4})
  ),
  /**
   * The longest sequence, with seven steps; the trailing comma after the last element is allowed
   * in a Java array initializer.
   */
  DOUBLE_GRINNER(
    AppStringIds.knot_double_grinner,
    DrawableRes.knot_double_grinner,
    CollectionsKt.listOf(new Integer[] {
      DrawableRes.knot_double_grinner_step1,
      DrawableRes.knot_double_grinner_step2,
      DrawableRes.knot_double_grinner_step3,
      DrawableRes.knot_double_grinner_step4,
      DrawableRes.knot_double_grinner_step5,
      DrawableRes.knot_double_grinner_step6,
      DrawableRes.knot_double_grinner_step7,
    })
  ),
  DOUBLE_SURGEONS(
    AppStringIds.knot_double_surgeons,
    DrawableRes.knot_double_surgeons,
    CollectionsKt.listOf(new Integer[] {DrawableRes.knot_double_surgeons_step1, DrawableRes.knot_double_surgeons_step2, DrawableRes.knot_double_surgeons_step3, DrawableRes.knot_double_surgeons_step4})
  ),
  EUGENE_BEND(
    AppStringIds.knot_eugene_bend,
    DrawableRes.knot_eugene_bend,
    CollectionsKt.listOf(new Integer[] {DrawableRes.knot_eugene_bend_step1, DrawableRes.knot_eugene_bend_step2, DrawableRes.knot_eugene_bend_step3, DrawableRes.knot_eugene_bend_step4, DrawableRes.knot_eugene_bend_step5})
  ),
  GRINNER(
    AppStringIds.knot_grinner,
    DrawableRes.knot_grinner,
    CollectionsKt.listOf(new Integer[] {DrawableRes.knot_grinner_step1, DrawableRes.knot_grinner_step2, DrawableRes.knot_grinner_step3, DrawableRes.knot_grinner_step4})
  ),
  IMPROVED_ALBRIGHT(
    AppStringIds.knot_improved_albright,
    DrawableRes.knot_improved_albright,
    CollectionsKt.listOf(new Integer[] {DrawableRes.knot_improved_albright_step1, DrawableRes.knot_improved_albright_step2, DrawableRes.knot_improved_albright_step3, DrawableRes.knot_improved_albright_step4, DrawableRes.knot_improved_albright_step5})
  ),
  IMPROVED_CLINCH(
    AppStringIds.knot_improved_clinch,
    DrawableRes.knot_improved_clinch,
    CollectionsKt.listOf(new Integer[] {DrawableRes.knot_improved_clinch_step1, DrawableRes.knot_improved_clinch_step2, DrawableRes.knot_improved_clinch_step3, DrawableRes.knot_improved_clinch_step4})
  ),
  KNOTLESS(
    AppStringIds.knot_knotless,
    DrawableRes.knot_knotless,
    CollectionsKt.listOf(new Integer[] {DrawableRes.knot_knotless_step1, DrawableRes.knot_knotless_step2, DrawableRes.knot_knotless_step3, DrawableRes.knot_knotless_step4})
  ),
  NAIL(
    AppStringIds.knot_nail,
    DrawableRes.knot_nail,
    CollectionsKt.listOf(new Integer[] {DrawableRes.knot_nail_step1, DrawableRes.knot_nail_step2, DrawableRes.knot_nail_step3})
  ),
  NO_SLIP(
    AppStringIds.knot_no_slip,
    DrawableRes.knot_no_slip,
    CollectionsKt.listOf(new Integer[] {DrawableRes.knot_no_slip_step1, DrawableRes.knot_no_slip_step2, DrawableRes.knot_no_slip_step3, DrawableRes.knot_no_slip_step4})
  ),
  PALOMAR(
    AppStringIds.knot_palomar,
    DrawableRes.knot_palomar,
    CollectionsKt.listOf(new Integer[] {DrawableRes.knot_palomar_step1, DrawableRes.knot_palomar_step2, DrawableRes.knot_palomar_step3, DrawableRes.knot_palomar_step4, DrawableRes.knot_palomar_step5})
  ),
  SNELLING_A_HOOK(
    AppStringIds.knot_snelling_a_hook,
    DrawableRes.knot_snelling_a_hook,
    CollectionsKt.listOf(new Integer[] {DrawableRes.knot_snelling_a_hook_step1, DrawableRes.knot_snelling_a_hook_step2, DrawableRes.knot_snelling_a_hook_step3})
  ),
  SURGEONS(
    AppStringIds.knot_surgeons,
    DrawableRes.knot_surgeons,
    CollectionsKt.listOf(new Integer[] {DrawableRes.knot_surgeons_step1, DrawableRes.knot_surgeons_step2, DrawableRes.knot_surgeons_step3, DrawableRes.knot_surgeons_step4})
  ),
  /**
   * The only knot with a single step, so it uses the one-element listOf overload instead of an
   * array.
   */
  TUCKED_SHEET_BEND(AppStringIds.knot_tucked_sheet_bend, DrawableRes.knot_tucked_sheet_bend, CollectionsKt.listOf(DrawableRes.knot_tucked_sheet_bend_step1)),
  TURTLE(
    AppStringIds.knot_turtle,
    DrawableRes.knot_turtle,
    CollectionsKt.listOf(new Integer[] {DrawableRes.knot_turtle_step1, DrawableRes.knot_turtle_step2, DrawableRes.knot_turtle_step3})
  ),
  /**
   * Two steps; this constant ends the list, hence the semicolon before the members below.
   */
  WIRE_LINE_MONO(
    AppStringIds.knot_wire_line_mono,
    DrawableRes.knot_wire_line_mono,
    CollectionsKt.listOf(new Integer[] {DrawableRes.knot_wire_line_mono_step1, DrawableRes.knot_wire_line_mono_step2})
  );

  /**
   * Built once from values(), so it reflects the declaration order above and is shared by every
   * caller instead of cloning a new array each time.
   */
  private static final EnumEntries<FishingKnot> ENTRIES = EnumEntriesKt.enumEntries(values());
  private final int nameRes;
  private final int imageRes;
  /**
   * Drawable resource ids for the steps, with index 0 being the first step.
   */
  private final List<Integer> stepImages;

  /**
   * Only the constants above call this; the fields are final, so each knot's data cannot change
   * after class initialization.
   */
  FishingKnot(int nameRes, int imageRes, List<Integer> stepImages) {
    this.nameRes = nameRes;
    this.imageRes = imageRes;
    this.stepImages = stepImages;
  }

  public static EnumEntries<FishingKnot> getEntries() {
    return ENTRIES;
  }

  public final int getImageRes() {
    return imageRes;
  }

  /**
   * Returns the list passed in at construction, not a copy, so callers get the same instance on
   * each read.
   */
  public final List<Integer> getStepImages() {
    return stepImages;
  }

  public final int getNameRes() {
    return nameRes;
  }
}
