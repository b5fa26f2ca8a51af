/*
 * Empty abstract base type with no members, state or behavior.
 */
package com.evlarix.fishingcalendarlt.data;

public abstract class PlaceholderBaseA {}
