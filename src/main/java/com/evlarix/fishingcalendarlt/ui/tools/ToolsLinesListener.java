/*
 * Turns the lines screen's dismiss into a home click on the tools screen's listener, fetched at
 * call time and skipped when absent.
 */
package com.evlarix.fishingcalendarlt.ui.tools;

import com.evlarix.fishingcalendarlt.ui.tools.lines.LinesScreenView;

public final class ToolsLinesListener implements LinesScreenView.LinesScreenViewListener {
    final ToolsScreenView view;

    ToolsLinesListener(ToolsScreenView view) {
        this.view = view;
    }

    @Override
    public void onDismiss() {
        ToolsScreenView.ToolsScreenViewListener listener = ToolsScreenView.getListener(view);
        if (listener != null) {
            listener.onHomeClicked();
        }
    }
}
