/*
 * Forwards the identify screen's click to the tools screen's listener as a home click; the
 * listener is fetched on each call and nothing happens when none is set.
 */
package com.evlarix.fishingcalendarlt.ui.tools;

import com.evlarix.fishingcalendarlt.ui.tools.identify.IdentifyScreenView;

public final class ToolsIdentifyListener implements IdentifyScreenView.IdentifyScreenViewListener {
    final ToolsScreenView view;

    ToolsIdentifyListener(ToolsScreenView view) {
        this.view = view;
    }

    @Override
    public void onIdentifyClick() {
        ToolsScreenView.ToolsScreenViewListener listener = ToolsScreenView.getListener(view);
        if (listener != null) {
            listener.onHomeClicked();
        }
    }
}
