// Stand-in for the app's own backend: catches, locations and catch photos kept per account, with the
// sync lists (api/sync) and the socket events that tell the owner's other clients of each change.
package backend;

import backend.BackendServer.Call;
import backend.BackendServer.Reply;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.Map;

final class SyncRoutes {

    /** DeletedItemApiData.itemType of each kind. */
    static final int CATCH = 1;
    static final int LOCATION = 2;
    static final int PHOTO = 3;

    private SyncRoutes() {
    }

    static void register(BackendServer server) {
        Store store = server.store;
        items(server, "catches", "catch", "Catch", "Catches", CATCH, store.catches);
        items(server, "locations", "location", "Location", "Locations", LOCATION, store.locations);

        server.authed("POST", "api/catches/{catchId}/photos", call -> {
            Store.Item owner = owned(store.catches, call.longParam("catchId"), call);
            if (owner == null) return Reply.error(404, "no such catch");
            Store.Item photo = new Store.Item(call.user.id, new JsonObject());
            long id = store.newId();
            photo.data.addProperty("id", id);
            photo.data.addProperty("catchId", call.longParam("catchId"));
            photo.bytes = call.filePart();
            store.photos.put(id, photo);
            JsonObject ref = new JsonObject();
            ref.addProperty("id", id);
            photos(owner).add(ref);
            changed(store, owner, call, "updateCatch", "catch");
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.addProperty("name", id + ".jpg");
            return Reply.json(o);
        });
        server.authed("GET", "api/catches/photos/{photoId}", call -> {
            Store.Item photo = owned(store.photos, call.longParam("photoId"), call);
            return photo == null ? Reply.error(404, "no such photo") : Reply.bytes(photo.bytes, "image/jpeg");
        });
        server.authed("DELETE", "api/catches/photos/{photoId}", call -> {
            long id = call.longParam("photoId");
            Store.Item photo = owned(store.photos, id, call);
            if (photo == null) return Reply.error(404, "no such photo");
            deletePhoto(store, call, id);
            Store.Item owner = store.catches.get(photo.data.get("catchId").getAsLong());
            if (owner != null) changed(store, owner, call, "updateCatch", "catch");
            return Reply.ok();
        });
        server.authed("GET", "api/sync/deletedPhotos", call -> deleted(store, call, PHOTO));
    }

    /** The add, patch, delete and sync routes of catches or locations. */
    private static void items(BackendServer server, String path, String single, String event, String events, int type, Map<Long, Store.Item> items) {
        Store store = server.store;
        server.authed("POST", "api/" + path, call -> Reply.json(add(store, call, items, call.json(), "add" + event, single)));
        server.authed("POST", "api/" + path + "/array", call -> {
            JsonArray added = new JsonArray();
            for (JsonElement e : call.json().getAsJsonArray("items")) added.add(add(store, call, items, e.getAsJsonObject(), null, null));
            return Reply.json(batch(store, call, added, "add" + events, path));
        });
        // Before "{id}", which would take "array" for an id.
        server.authed("PATCH", "api/" + path + "/array", call -> {
            JsonArray patched = new JsonArray();
            for (JsonElement e : call.json().getAsJsonArray("items")) {
                JsonObject item = e.getAsJsonObject();
                JsonObject result = item.has("id") ? patch(store, call, items, item.get("id").getAsLong(), item, null, null) : null;
                if (result != null) patched.add(result);
            }
            return Reply.json(batch(store, call, patched, "update" + events, path));
        });
        server.authed("PATCH", "api/" + path + "/{id}", call -> {
            JsonObject patched = patch(store, call, items, call.longParam("id"), call.json(), "update" + event, single);
            return patched == null ? Reply.error(404, "no such item") : Reply.json(patched);
        });
        server.authed("DELETE", "api/" + path + "/{id}", call -> {
            long id = call.longParam("id");
            Store.Item item = owned(items, id, call);
            if (item == null) return Reply.error(404, "no such item");
            items.remove(id);
            store.deletions.add(new Store.Deletion(call.user.id, type, id, Store.now(), store.nextChange()));
            if (type == CATCH) {
                for (JsonElement photo : photos(item)) deletePhoto(store, call, photo.getAsJsonObject().get("id").getAsLong());
            }
            JsonObject o = new JsonObject();
            o.addProperty("type", "delete" + event);
            o.addProperty(single + "Id", id);
            store.sendEvent(call.user, o, call.clientId());
            return Reply.ok();
        });
        server.authed("GET", "api/sync/" + path, call -> {
            long after = since(call.query("modifiedAfter"));
            JsonArray list = new JsonArray();
            for (Store.Item item : items.values()) {
                if (item.ownerId == call.user.id && item.changed > after) list.add(item.data);
            }
            JsonObject o = new JsonObject();
            o.addProperty("syncDate", String.valueOf(store.lastChange()));
            o.add("items", list);
            return Reply.json(o);
        });
        server.authed("GET", "api/sync/deleted" + events, call -> deleted(store, call, type));
    }

    /** Stores a new item with a server id and modification date; the answer echoes the client's key. */
    private static JsonObject add(Store store, Call call, Map<Long, Store.Item> items, JsonObject body, String event, String single) {
        JsonElement key = body.remove("key");
        body.remove("photos");
        Store.Item item = new Store.Item(call.user.id, body);
        long id = store.newId();
        body.addProperty("id", id);
        if (items == store.catches) body.add("photos", new JsonArray());
        items.put(id, item);
        changed(store, item, call, event, single);
        return withKey(item.data, key);
    }

    /** Merges the fields sent into the stored item (photos stay the server's). */
    private static JsonObject patch(Store store, Call call, Map<Long, Store.Item> items, long id, JsonObject body, String event, String single) {
        Store.Item item = owned(items, id, call);
        if (item == null) return null;
        JsonElement key = body.remove("key");
        for (Map.Entry<String, JsonElement> field : body.entrySet()) {
            if (!field.getKey().equals("id") && !field.getKey().equals("photos") && !field.getKey().equals("modified")) {
                item.data.add(field.getKey(), field.getValue());
            }
        }
        changed(store, item, call, event, single);
        return withKey(item.data, key);
    }

    private static JsonObject batch(Store store, Call call, JsonArray items, String event, String field) {
        JsonObject o = new JsonObject();
        o.add("items", items);
        JsonObject e = new JsonObject();
        e.addProperty("type", event);
        JsonArray withoutKeys = new JsonArray();
        for (JsonElement item : items) {
            JsonObject copy = item.getAsJsonObject().deepCopy();
            copy.remove("key");
            withoutKeys.add(copy);
        }
        e.add(field, withoutKeys);
        store.sendEvent(call.user, e, call.clientId());
        return o;
    }

    /** Marks an item changed (for the sync lists) and, when event is set, tells the owner's other clients. */
    private static void changed(Store store, Store.Item item, Call call, String event, String single) {
        item.changed = store.nextChange();
        item.data.addProperty("modified", Store.now());
        if (event == null) return;
        JsonObject o = new JsonObject();
        o.addProperty("type", event);
        o.add(single, item.data);
        store.sendEvent(call.user, o, call.clientId());
    }

    private static void deletePhoto(Store store, Call call, long id) {
        Store.Item photo = store.photos.remove(id);
        if (photo == null) return;
        Store.Item owner = store.catches.get(photo.data.get("catchId").getAsLong());
        if (owner != null) photos(owner).remove(photos(owner).asList().stream()
                .filter(p -> p.getAsJsonObject().get("id").getAsLong() == id).findFirst().orElse(null));
        store.deletions.add(new Store.Deletion(call.user.id, PHOTO, id, Store.now(), store.nextChange()));
        JsonObject o = new JsonObject();
        o.addProperty("type", "deletePhoto");
        o.addProperty("photoId", id);
        store.sendEvent(call.user, o, call.clientId());
    }

    private static Reply deleted(Store store, Call call, int type) {
        long after = since(call.query("deletedAfter"));
        JsonArray list = new JsonArray();
        for (Store.Deletion d : store.deletions) {
            if (d.ownerId == call.user.id && d.itemType == type && d.changed > after) {
                JsonObject o = new JsonObject();
                o.addProperty("itemType", d.itemType);
                o.addProperty("itemId", d.itemId);
                o.addProperty("deleted", d.deleted);
                list.add(o);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("syncDate", String.valueOf(store.lastChange()));
        o.add("deletedItems", list);
        return Reply.json(o);
    }

    private static Store.Item owned(Map<Long, Store.Item> items, long id, Call call) {
        Store.Item item = items.get(id);
        return item != null && item.ownerId == call.user.id ? item : null;
    }

    private static JsonArray photos(Store.Item catchItem) {
        return catchItem.data.getAsJsonArray("photos");
    }

    private static JsonObject withKey(JsonObject data, JsonElement key) {
        JsonObject o = data.deepCopy();
        if (key != null) o.add("key", key);
        return o;
    }

    /** A sync date this server gave (its change counter); none or an unknown one means from the start. */
    private static long since(String syncDate) {
        try {
            return syncDate == null ? 0 : Long.parseLong(syncDate);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
