/*
 * Empty listener interface for the catches page; declares no methods.
 */
package com.evlarix.calendarcommon.catches;

public interface CatchesPage$CatchPageListener {
}
