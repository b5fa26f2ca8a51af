// Stand-in for the app's own backend: people and friends, chat and notifications.
package backend;

import backend.BackendServer.Call;
import backend.BackendServer.Reply;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.BiConsumer;

/**
 * The api/people, api/chat and api/notifications routes. A stored chat message is a
 * ChatMessageApiData JSON plus a "read" flag that only this server sees.
 */
final class PeopleRoutes {

    /** Messages and notifications per page; "next" is the last id given, "from" answers older ones. */
    private static final int PAGE = 20;

    private PeopleRoutes() {
    }

    static void register(BackendServer server) {
        Store store = server.store;

        server.authed("POST", "api/people/find", call -> {
            String text = call.json().get("text").getAsString().trim().toLowerCase();
            JsonArray people = new JsonArray();
            for (Store.User u : store.users.values()) {
                String names = Objects.toString(u.firstName, "") + " " + Objects.toString(u.lastName, "") + " " + u.email;
                if (!u.deleted && u.id != call.user.id && names.toLowerCase().contains(text)) people.add(store.person(u, call.user));
            }
            return Reply.json(object("people", people));
        });
        server.authed("GET", "api/people/friendSuggestions", call -> {
            Store.User me = call.user;
            Set<Long> ids = new LinkedHashSet<>();
            for (long friend : me.friends) ids.addAll(user(store, friend).friends);
            ids.addAll(store.users.keySet());
            JsonArray suggestions = new JsonArray();
            for (long id : ids) {
                Store.User u = user(store, id);
                if (id != me.id && !u.deleted && !me.friends.contains(id) && !me.blocked.contains(id)
                        && !u.blocked.contains(me.id) && !me.hiddenSuggestions.contains(id)) suggestions.add(store.person(u, me));
            }
            return Reply.json(object("suggestions", suggestions));
        });
        friendAction(server, "addFriend", (me, other) -> {
            if (!me.friends.contains(other.id) && other.friendRequests.add(me.id)) store.notify(other, "friendRequest", me, null, null);
        });
        friendAction(server, "acceptFriend", (me, other) -> {
            if (!me.friendRequests.remove(other.id)) return;
            me.friends.add(other.id);
            other.friends.add(me.id);
            store.notify(other, "friend", me, null, null);
        });
        friendAction(server, "declineFriend", (me, other) -> me.friendRequests.remove(other.id));
        friendAction(server, "cancelAddFriend", (me, other) -> other.friendRequests.remove(me.id));
        friendAction(server, "unfriend", (me, other) -> {
            me.friends.remove(other.id);
            other.friends.remove(me.id);
        });
        friendAction(server, "removeFromSuggestions", (me, other) -> me.hiddenSuggestions.add(other.id));
        server.authed("POST", "api/people/{userId}/block", call -> {
            call.user.blocked.add(user(store, call.longParam("userId")).id);
            return Reply.ok();
        });
        server.authed("POST", "api/people/{userId}/unblock", call -> {
            call.user.blocked.remove(call.longParam("userId"));
            return Reply.ok();
        });
        server.authed("GET", "api/people/friends", call -> {
            Store.User me = call.user;
            List<Long> sent = new ArrayList<>();
            for (Store.User u : store.users.values()) if (u.friendRequests.contains(me.id)) sent.add(u.id);
            JsonObject o = object("friends", people(store, me.friends, me));
            o.add("sentInvitations", people(store, sent, me));
            o.add("friendRequests", people(store, me.friendRequests, me));
            o.add("blockedUsers", people(store, me.blocked, me));
            return Reply.json(o);
        });
        server.authed("GET", "api/people/friends/{userId}", call ->
                Reply.json(object("friends", people(store, user(store, call.longParam("userId")).friends, call.user))));
        server.readable("GET", "api/people/profile/{userId}", call -> {
            Store.User u = user(store, call.longParam("userId"));
            return Reply.json(store.person(u, call.user));
        });

        server.authed("GET", "api/chat/conversations", call -> {
            long me = call.user.id;
            Map<Long, JsonObject> last = new LinkedHashMap<>();
            Map<Long, Long> unread = new HashMap<>();
            for (JsonObject m : store.chatMessages) {
                long from = m.get("userId").getAsLong();
                long to = m.get("destUserId").getAsLong();
                if (from != me && to != me) continue;
                long other = from == me ? to : from;
                last.remove(other);
                last.put(other, m);
                if (to == me && !m.get("read").getAsBoolean()) unread.merge(other, 1L, Long::sum);
            }
            List<Long> others = new ArrayList<>(last.keySet());
            Collections.reverse(others);
            JsonArray conversations = new JsonArray();
            for (long other : others) {
                JsonObject c = new JsonObject();
                c.addProperty("unreadMessages", unread.getOrDefault(other, 0L));
                c.add("lastMessage", answer(last.get(other)));
                c.add("user", store.person(user(store, other), call.user));
                conversations.add(c);
            }
            return Reply.json(object("conversations", conversations));
        });
        server.authed("GET", "api/chat/{personId}", call -> {
            long me = call.user.id;
            long other = call.longParam("personId");
            List<JsonObject> messages = new ArrayList<>();
            for (JsonObject m : store.chatMessages) {
                long from = m.get("userId").getAsLong();
                long to = m.get("destUserId").getAsLong();
                if (from == other && to == me) m.addProperty("read", true);
                if (from == me && to == other || from == other && to == me) messages.add(m);
            }
            Collections.reverse(messages);
            return Reply.json(Store.page("messages", messages, call.query("from"), PAGE, PeopleRoutes::answer));
        });
        server.authed("POST", "api/chat", call -> {
            JsonObject body = call.json();
            JsonObject m = new JsonObject();
            m.addProperty("id", store.newId());
            m.addProperty("userId", call.user.id);
            m.addProperty("message", body.get("message").getAsString());
            m.addProperty("date", Store.now());
            m.addProperty("destUserId", user(store, body.get("personId").getAsLong()).id);
            m.add("media", new JsonArray());
            m.addProperty("read", false);
            store.chatMessages.add(m);
            push(store, m, call);
            return Reply.json(answer(m));
        });
        server.authed("POST", "api/chat/{messageId}/media", call -> {
            JsonObject m = own(store, call);
            if (m == null) return Reply.error(404, "no such message of yours");
            String name = "chat" + store.newId();
            store.chatMedia.put(name, call.filePart());
            JsonObject media = new JsonObject();
            media.addProperty("name", name);
            media.addProperty("type", "jpg");
            m.getAsJsonArray("media").add(media);
            push(store, m, call);
            return Reply.json(media);
        });
        for (String path : new String[] {"api/chat/media/{mediaName}", "api/chat/mediaThumbnail/{mediaName}"}) {
            server.authed("GET", path, call -> {
                byte[] data = store.chatMedia.get(call.param("mediaName"));
                return data == null ? Reply.error(404, "no such media") : Reply.bytes(data, "image/jpeg");
            });
        }

        server.authed("GET", "api/notifications", call -> Reply.json(notifications(store, call.user, call.query("from"))));
        server.authed("POST", "api/notifications/read/{notificationId}", call -> {
            for (JsonObject n : store.notifications.getOrDefault(call.user.id, List.of())) {
                if (n.get("id").getAsLong() == call.longParam("notificationId")) n.addProperty("read", 1);
            }
            return Reply.json(notifications(store, call.user, null));
        });
    }

    /** Chat messages to this user that they have not read. */
    static long unreadMessages(Store store, Store.User user) {
        long count = 0;
        for (JsonObject m : store.chatMessages) {
            if (m.get("destUserId").getAsLong() == user.id && !m.get("read").getAsBoolean()) count++;
        }
        return count;
    }

    /** A POST api/people/{path} with a FriendRequest body naming the other user. */
    private static void friendAction(BackendServer server, String path, BiConsumer<Store.User, Store.User> action) {
        server.authed("POST", "api/people/" + path, call -> {
            action.accept(call.user, user(server.store, call.json().get("personId").getAsLong()));
            return Reply.ok();
        });
    }

    private static Store.User user(Store store, long id) {
        Store.User user = store.users.get(id);
        if (user == null) throw new IllegalArgumentException("no such user: " + id);
        return user;
    }

    private static JsonArray people(Store store, Iterable<Long> ids, Store.User viewer) {
        JsonArray list = new JsonArray();
        for (long id : ids) {
            Store.User u = user(store, id);
            if (!u.deleted) list.add(store.person(u, viewer));
        }
        return list;
    }

    private static JsonObject object(String key, JsonArray value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    /** The caller's own message named by the messageId path parameter, or null. */
    private static JsonObject own(Store store, Call call) {
        for (JsonObject m : store.chatMessages) {
            if (m.get("id").getAsLong() == call.longParam("messageId") && m.get("userId").getAsLong() == call.user.id) return m;
        }
        return null;
    }

    /** A stored message as the app sees it (ChatMessageApiData, without the read flag). */
    private static JsonObject answer(JsonObject message) {
        JsonObject o = message.deepCopy();
        o.remove("read");
        return o;
    }

    /**
     * Sends the message as a chatMessage event to its recipient and to the sender's other
     * clients; the app merges a known id in place, so edits and new media go out the same way.
     */
    private static void push(Store store, JsonObject message, Call call) {
        JsonObject event = new JsonObject();
        event.addProperty("type", "chatMessage");
        event.add("message", answer(message));
        store.sendEvent(user(store, message.get("destUserId").getAsLong()), event, null);
        store.sendEvent(call.user, event, call.clientId());
    }

    private static JsonObject notifications(Store store, Store.User viewer, String from) {
        List<JsonObject> list = new ArrayList<>(store.notifications.getOrDefault(viewer.id, List.of()));
        Collections.reverse(list);
        return Store.page("notifications", list, from, PAGE, n -> {
            JsonObject o = n.deepCopy();
            o.add("user", store.person(user(store, o.remove("fromUserId").getAsLong()), viewer));
            return o;
        });
    }
}
