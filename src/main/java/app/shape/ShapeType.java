/*
 * Four shape kinds with two predicates: isRectangle matches only Rectangle, and isCornered matches
 * every kind except FreeForm.
 */
package app.shape;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum ShapeType {
    Square,
    Rectangle,
    SeventhWidth,
    FreeForm;

    /**
     * Entries list built once from values().
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    public final boolean isRectangle() {
        return this == Rectangle;
    }

    public final boolean isCornered() {
        return this == Square || this == SeventhWidth || this == Rectangle;
    }
}
