/*
 * Relays clicks from the embedded people list to the friends screen's own listener. A user click
 * passes the clicked UserApiData on as onUserSelected when a listener is set and is dropped
 * otherwise; the action click is ignored.
 */
package com.evlarix.fishingcalendarlt.ui.friends;

import com.evlarix.fishingcalendarlt.data.server.models.UserApiData;
import com.evlarix.fishingcalendarlt.ui.people.PeopleScreenView;

public final class FriendsPeopleListener implements PeopleScreenView.PeopleScreenViewListener {
    final FriendsScreenView screen;

    @Override // com.evlarix.fishingcalendarlt.ui.people.PeopleScreenView.PeopleScreenViewListener
    public void onActionClick() {
    }

    @Override // com.evlarix.fishingcalendarlt.ui.people.PeopleScreenView.PeopleScreenViewListener
    public void onUserClick(UserApiData userData) {
        FriendsScreenView.FriendsScreenViewListener listener = FriendsScreenView.getListener(this.screen);
        if (listener != null) {
            listener.onUserSelected(userData);
        }
    }

    FriendsPeopleListener(FriendsScreenView friendsScreenView) {
        this.screen = friendsScreenView;
    }
}
