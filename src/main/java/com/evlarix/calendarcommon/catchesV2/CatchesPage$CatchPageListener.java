package com.evlarix.calendarcommon.catchesV2;

public interface CatchesPage$CatchPageListener {
}
