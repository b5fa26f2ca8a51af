/*
 * Holds one integer resource id in a public, non-final static field.
 */
package app.resources;

public abstract class SingleResIds {
    public static int resIdValue = 2131230930;
}
