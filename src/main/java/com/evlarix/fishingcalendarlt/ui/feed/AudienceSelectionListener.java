/*
 * Applies the audience picked in the select-audience popup to the post being edited. Each of the
 * three choices writes the matching MainApiManager.Audience value into the screen's request
 * object. It then refreshes the screen's views, so the shown audience follows the request.
 */
package com.evlarix.fishingcalendarlt.ui.feed;

import com.evlarix.fishingcalendarlt.data.server.MainApiManager;

public final class AudienceSelectionListener implements SelectAudiencePopup.SelectAudiencePopupListener {
    final EditPostScreenView screen;

    @Override // com.evlarix.fishingcalendarlt.ui.feed.SelectAudiencePopup.SelectAudiencePopupListener
    public void onEveryone() {
        // The request stores the enum's getValue() result, not the enum constant itself.
        EditPostScreenView.getRequest(this.screen).setAudience(MainApiManager.Audience.PUBLIC.getValue());
        EditPostScreenView.refreshViews(this.screen);
    }

    @Override // com.evlarix.fishingcalendarlt.ui.feed.SelectAudiencePopup.SelectAudiencePopupListener
    public void onOnlyMe() {
        EditPostScreenView.getRequest(this.screen).setAudience(MainApiManager.Audience.ME.getValue());
        EditPostScreenView.refreshViews(this.screen);
    }

    @Override // com.evlarix.fishingcalendarlt.ui.feed.SelectAudiencePopup.SelectAudiencePopupListener
    public void onFriends() {
        EditPostScreenView.getRequest(this.screen).setAudience(MainApiManager.Audience.FRIENDS.getValue());
        EditPostScreenView.refreshViews(this.screen);
    }

    AudienceSelectionListener(EditPostScreenView editPostScreenView) {
        this.screen = editPostScreenView;
    }
}
