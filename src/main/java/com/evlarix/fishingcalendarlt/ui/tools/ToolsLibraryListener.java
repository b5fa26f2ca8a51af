/*
 * Bridges the library screen to the tools screen's listener. Reading and writing the library
 * filter both go through that listener, which is looked up through ToolsScreenView.getListener on
 * every call rather than cached.
 */
package com.evlarix.fishingcalendarlt.ui.tools;

import com.evlarix.fishingcalendarlt.ui.tools.library.FishLibraryFilter;
import com.evlarix.fishingcalendarlt.ui.tools.library.LibraryScreenView;

import kotlin.jvm.internal.Intrinsics;

public final class ToolsLibraryListener implements LibraryScreenView.LibraryScreenViewListener {
    final ToolsScreenView view;

    ToolsLibraryListener(ToolsScreenView view) {
        this.view = view;
    }

    @Override
    public FishLibraryFilter getFilter() {
        ToolsScreenView.ToolsScreenViewListener listener = ToolsScreenView.getListener(view);
        if (listener != null) {
            return listener.getLibraryFilter();
        }
        // With no listener attached the library screen is given null instead of a filter.
        return null;
    }

    @Override
    public void onFilterChanged(FishLibraryFilter filter) {
        // A null filter fails here with an exception before any listener lookup happens.
        Intrinsics.checkNotNullParameter(filter, "filter");
        ToolsScreenView.ToolsScreenViewListener listener = ToolsScreenView.getListener(view);
        if (listener != null) {
            listener.setLibraryFilter(filter);
        }
    }
}
