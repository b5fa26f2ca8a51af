/*
 * Empty listener interface for the catch images pager; declares no methods.
 */
package com.evlarix.calendarcommon.catchesV2;

public interface CatchImagesViewPager$CatchImagesViewPagerListener
{
}
