// Stand-in for the app's own backend: the replacement server's state, kept in memory.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.function.Function;
import okhttp3.WebSocket;

/** Everything the server holds. Handlers run one at a time (BackendServer locks on this). */
public final class Store {

    public static final class User {
        public final long id;
        public String email;
        public String password;
        public String firstName;
        public String lastName;
        public String profilePicId;
        public byte[] profilePicture;
        public boolean deleted;
        public final Map<String, String> firebaseTokens = new HashMap<>();
        public final Set<Long> friends = new LinkedHashSet<>();
        /** Ids of users who asked this user to be friends and wait for an answer. */
        public final Set<Long> friendRequests = new LinkedHashSet<>();
        public final Set<Long> blocked = new LinkedHashSet<>();
        public final Set<Long> hiddenSuggestions = new LinkedHashSet<>();

        User(long id) {
            this.id = id;
        }
    }

    /** An open /socket connection of one client of one user. */
    public static final class Socket {
        final User user;
        final String clientId;
        final WebSocket webSocket;

        Socket(User user, String clientId, WebSocket webSocket) {
            this.user = user;
            this.clientId = clientId;
            this.webSocket = webSocket;
        }
    }

    /** A synced item (catch, location or photo) with its owner and the change counter of its last change. */
    public static final class Item {
        public final long ownerId;
        public final JsonObject data;
        public long changed;
        public byte[] bytes;

        Item(long ownerId, JsonObject data) {
            this.ownerId = ownerId;
            this.data = data;
        }
    }

    /** A deletion that clients learn through the sync/deleted* lists. */
    public static final class Deletion {
        public final long ownerId;
        public final int itemType;
        public final long itemId;
        public final String deleted;
        public final long changed;

        Deletion(long ownerId, int itemType, long itemId, String deleted, long changed) {
            this.ownerId = ownerId;
            this.itemType = itemType;
            this.itemId = itemId;
            this.deleted = deleted;
            this.changed = changed;
        }
    }

    public final Map<Long, User> users = new LinkedHashMap<>();
    public final Map<String, Long> accessTokens = new HashMap<>();
    public final Map<String, Long> refreshTokens = new HashMap<>();
    public final List<Socket> sockets = new ArrayList<>();
    public final Map<Long, Item> catches = new LinkedHashMap<>();
    public final Map<Long, Item> locations = new LinkedHashMap<>();
    public final Map<Long, Item> photos = new LinkedHashMap<>();
    public final List<Deletion> deletions = new ArrayList<>();
    /** Notifications of each user, newest last: JSON objects in NotificationApiData's shape. */
    public final Map<Long, List<JsonObject>> notifications = new HashMap<>();
    /** Community state (PostRoutes): posts by id, their comments, likers and reports, media bytes by name. */
    public final Map<Long, JsonObject> posts = new LinkedHashMap<>();
    public final Map<Long, List<JsonObject>> comments = new HashMap<>();
    public final Map<Long, Set<Long>> likes = new HashMap<>();
    public final List<JsonObject> reports = new ArrayList<>();
    public final Map<String, byte[]> media = new HashMap<>();
    /** Chat (PeopleRoutes): messages in order, media bytes by name. */
    public final List<JsonObject> chatMessages = new ArrayList<>();
    public final Map<String, byte[]> chatMedia = new HashMap<>();
    /** Services tokens given for purchase tokens (ServiceRoutes). */
    public final Set<String> servicesTokens = new LinkedHashSet<>();

    private long nextId = 1;
    private long changeCounter = 0;

    public long newId() {
        return nextId++;
    }

    /** A counter that grows with every change; sync dates are its value as text. */
    public long nextChange() {
        return ++changeCounter;
    }

    public long lastChange() {
        return changeCounter;
    }

    /** Server time in the ISO form the app parses (yyyy-MM-dd'T'HH:mm:ss.SSS'Z'). */
    public static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    public User newUser() {
        User user = new User(newId());
        users.put(user.id, user);
        return user;
    }

    public User userByEmail(String email) {
        for (User user : users.values()) {
            if (!user.deleted && user.email != null && user.email.equalsIgnoreCase(email)) return user;
        }
        return null;
    }

    public User userForAccessToken(String token) {
        Long id = accessTokens.get(token);
        User user = id == null ? null : users.get(id);
        return user == null || user.deleted ? null : user;
    }

    public String issueAccessToken(User user) {
        String token = "a-" + UUID.randomUUID();
        accessTokens.put(token, user.id);
        return token;
    }

    public String issueRefreshToken(User user) {
        String token = "r-" + UUID.randomUUID();
        refreshTokens.put(token, user.id);
        return token;
    }

    /** Ends every access token given so far, as their lifetime running out would; refresh tokens stay. */
    public void expireAccessTokens() {
        accessTokens.clear();
    }

    /** The signed-in user's own view (UserMeApiData). */
    public JsonObject me(User user) {
        JsonObject o = new JsonObject();
        o.addProperty("id", user.id);
        o.addProperty("email", user.email);
        o.addProperty("firstName", user.firstName);
        o.addProperty("lastName", user.lastName);
        o.addProperty("profilePicId", user.profilePicId);
        o.addProperty("pendingFriendRequests", user.friendRequests.size());
        o.addProperty("unreadMessages", unreadMessages(user));
        return o;
    }

    /** Another user as the viewer sees them (UserApiData); a null viewer (signed out) gets no relation flags. */
    public JsonObject person(User user, User viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("id", user.id);
        if (!user.deleted) {
            o.addProperty("firstName", user.firstName);
            o.addProperty("lastName", user.lastName);
            o.addProperty("profilePicture", user.profilePicId);
        }
        o.addProperty("numFriends", user.friends.size());
        o.addProperty("deleted", user.deleted ? 1 : 0);
        if (viewer == null) return o;
        // friendRequest: the user asked the viewer; sentInvitation: the viewer asked the user.
        o.addProperty("friendRequest", viewer.friendRequests.contains(user.id) ? 1 : 0);
        o.addProperty("sentInvitation", user.friendRequests.contains(viewer.id) ? 1 : 0);
        o.addProperty("friend", viewer.friends.contains(user.id) ? 1 : 0);
        int mutual = 0;
        for (Long id : user.friends) if (viewer.friends.contains(id)) mutual++;
        o.addProperty("numMutualFriends", mutual);
        o.addProperty("isBlocked", viewer.blocked.contains(user.id) ? 1 : 0);
        return o;
    }

    /** Chat messages to this user that they have not read; the chat routes keep the messages. */
    public long unreadMessages(User user) {
        return PeopleRoutes.unreadMessages(this, user);
    }

    /** Records a notification (like, comment, friendRequest, friend) for a user, from another. */
    public void notify(User to, String type, User from, Long postId, Long commentId) {
        if (to.id == from.id) return;
        JsonObject o = new JsonObject();
        o.addProperty("id", newId());
        o.addProperty("type", type);
        o.addProperty("postId", postId);
        o.addProperty("commentId", commentId);
        o.addProperty("read", 0);
        o.addProperty("date", now());
        o.addProperty("fromUserId", from.id);
        notifications.computeIfAbsent(to.id, k -> new ArrayList<>()).add(o);
    }

    /**
     * Sends a socket event to the user's open clients other than the one that made the change
     * (exceptClientId; null sends to all of them).
     */
    public void sendEvent(User to, JsonObject event, String exceptClientId) {
        String text = BackendServer.GSON.toJson(event);
        for (Socket socket : sockets) {
            if (socket.user.id == to.id && (exceptClientId == null || !exceptClientId.equals(socket.clientId))) {
                socket.webSocket.send(text);
            }
        }
    }

    /**
     * One page of newest-first items older than id "from" (all when null): "next" is the id of the
     * page's last item, which the app sends back as "from", and is left out when no older one remains.
     */
    public static JsonObject page(String key, List<JsonObject> newestFirst, String from, int size, Function<JsonObject, JsonObject> render) {
        JsonObject o = new JsonObject();
        JsonArray items = new JsonArray();
        for (JsonObject item : newestFirst) {
            long id = item.get("id").getAsLong();
            if (from != null && id >= Long.parseLong(from)) continue;
            if (items.size() == size) {
                o.addProperty("next", items.get(size - 1).getAsJsonObject().get("id").getAsLong());
                break;
            }
            items.add(render.apply(item));
        }
        o.add(key, items);
        return o;
    }
}
