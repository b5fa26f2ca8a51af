// Stand-in for the app's own backend: the community routes (posts, feed, media, likes, comments, reports).
package backend;

import backend.BackendServer.Call;
import backend.BackendServer.Reply;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Posts are JSON objects in store.posts (id, userId, date, title, message, audience, media) and
 * comments in store.comments by post id (id, postId, date, comment, userId); replies add the
 * author as "user" and the like and comment counts. A post's audience is MainApiManager.Audience's
 * value: 0 everyone, 1 friends, 2 only the author.
 */
final class PostRoutes {

    /** Posts in one page of the feed or of a user's posts. */
    private static final int PAGE_SIZE = 10;

    static void register(BackendServer server) {
        Store store = server.store;
        // Routes match in the order they are added: the fixed paths go before "api/posts/{postId}...".
        server.readable("GET", "api/posts/feed", call -> {
            Store.User viewer = call.user;
            String audience = call.query("audience");
            List<JsonObject> posts = new ArrayList<>();
            for (JsonObject post : store.posts.values()) {
                Store.User author = author(store, post);
                if (!visible(post, author, viewer)) continue;
                boolean own = viewer != null && author.id == viewer.id;
                if ("me".equals(audience) ? own
                        : "friends".equals(audience) ? own || viewer != null && viewer.friends.contains(author.id)
                        : post.get("audience").getAsLong() == 0) {
                    posts.add(post);
                }
            }
            return Reply.json(page(store, posts, call, "feed"));
        });
        server.readable("GET", "api/posts/user/{userId}", call -> {
            List<JsonObject> posts = new ArrayList<>();
            for (JsonObject post : store.posts.values()) {
                Store.User author = author(store, post);
                if (author.id == call.longParam("userId") && visible(post, author, call.user)) posts.add(post);
            }
            return Reply.json(page(store, posts, call, "posts"));
        });
        server.readable("GET", "api/posts/media/{mediaName}", call -> media(store, call));
        server.readable("GET", "api/posts/mediaThumbnail/{mediaName}", call -> media(store, call));

        server.authed("POST", "api/posts", call -> {
            JsonObject post = new JsonObject();
            post.addProperty("id", store.newId());
            post.addProperty("userId", call.user.id);
            post.addProperty("date", Store.now());
            post.add("media", new JsonArray());
            store.posts.put(post.get("id").getAsLong(), post);
            return Reply.json(view(store, edit(post, call.json()), call.user));
        });
        server.authed("PUT", "api/posts/{postId}", call -> {
            JsonObject post = ownPost(store, call);
            if (post == null) return Reply.error(404, "no such post of yours");
            return Reply.json(view(store, edit(post, call.json()), call.user));
        });
        server.authed("DELETE", "api/posts/{postId}", call -> {
            JsonObject post = ownPost(store, call);
            if (post == null) return Reply.error(404, "no such post of yours");
            long postId = post.get("id").getAsLong();
            for (JsonElement media : post.getAsJsonArray("media")) {
                store.media.remove(media.getAsJsonObject().get("name").getAsString());
            }
            store.posts.remove(postId);
            store.comments.remove(postId);
            store.likes.remove(postId);
            return Reply.ok();
        });
        server.authed("GET", "api/posts/{postId}", call -> {
            JsonObject post = visiblePost(store, call);
            return post == null ? Reply.error(404, "no such post") : Reply.json(view(store, post, call.user));
        });

        server.authed("POST", "api/posts/{postId}/media", call -> {
            JsonObject post = ownPost(store, call);
            if (post == null) return Reply.error(404, "no such post of yours");
            JsonObject media = new JsonObject();
            media.addProperty("name", UUID.randomUUID().toString());
            // The app uploads its media as "<name>.jpg" and files them by name and type.
            media.addProperty("type", "jpg");
            store.media.put(media.get("name").getAsString(), call.filePart());
            post.getAsJsonArray("media").add(media);
            return Reply.json(media);
        });
        server.authed("DELETE", "api/posts/{postId}/media/{mediaName}", call -> {
            JsonObject post = ownPost(store, call);
            if (post == null) return Reply.error(404, "no such post of yours");
            String name = call.param("mediaName");
            post.getAsJsonArray("media").asList().removeIf(m -> m.getAsJsonObject().get("name").getAsString().equals(name));
            store.media.remove(name);
            return Reply.ok();
        });

        server.authed("POST", "api/posts/{postId}/like", call -> {
            JsonObject post = visiblePost(store, call);
            if (post == null) return Reply.error(404, "no such post");
            long postId = post.get("id").getAsLong();
            if (store.likes.computeIfAbsent(postId, k -> new LinkedHashSet<>()).add(call.user.id)) {
                store.notify(author(store, post), "like", call.user, postId, null);
            }
            return Reply.ok();
        });
        server.authed("DELETE", "api/posts/{postId}/like", call -> {
            JsonObject post = visiblePost(store, call);
            if (post == null) return Reply.error(404, "no such post");
            store.likes.getOrDefault(post.get("id").getAsLong(), new LinkedHashSet<>()).remove(call.user.id);
            return Reply.ok();
        });
        server.readable("GET", "api/posts/{postId}/likeUsers", call -> {
            JsonObject post = visiblePost(store, call);
            if (post == null) return Reply.error(404, "no such post");
            JsonArray users = new JsonArray();
            for (Long id : likers(store, post)) users.add(store.person(store.users.get(id), call.user));
            JsonObject reply = new JsonObject();
            reply.add("users", users);
            return Reply.json(reply);
        });

        server.readable("GET", "api/posts/{postId}/comments", call -> {
            JsonObject post = visiblePost(store, call);
            if (post == null) return Reply.error(404, "no such post");
            JsonArray comments = new JsonArray();
            for (JsonObject comment : comments(store, post)) comments.add(viewComment(store, comment, call.user));
            JsonObject reply = new JsonObject();
            reply.add("comments", comments);
            return Reply.json(reply);
        });
        server.authed("POST", "api/posts/{postId}/comment", call -> {
            JsonObject post = visiblePost(store, call);
            if (post == null) return Reply.error(404, "no such post");
            long postId = post.get("id").getAsLong();
            JsonObject comment = new JsonObject();
            comment.addProperty("id", store.newId());
            comment.addProperty("postId", postId);
            comment.addProperty("date", Store.now());
            comment.add("comment", call.json().get("comment"));
            comment.addProperty("userId", call.user.id);
            store.comments.computeIfAbsent(postId, k -> new ArrayList<>()).add(comment);
            store.notify(author(store, post), "comment", call.user, postId, comment.get("id").getAsLong());
            return Reply.json(viewComment(store, comment, call.user));
        });
        server.authed("PATCH", "api/posts/{postId}/comment/{commentId}", call -> {
            JsonObject comment = ownComment(store, call);
            if (comment == null) return Reply.error(404, "no such comment of yours");
            comment.add("comment", call.json().get("comment"));
            return Reply.ok();
        });
        server.authed("DELETE", "api/posts/{postId}/comment/{commentId}", call -> {
            JsonObject comment = ownComment(store, call);
            if (comment == null) return Reply.error(404, "no such comment of yours");
            store.comments.get(call.longParam("postId")).remove(comment);
            return Reply.ok();
        });

        server.authed("POST", "api/posts/{postId}/report", call -> {
            JsonObject post = visiblePost(store, call);
            if (post == null) return Reply.error(404, "no such post");
            JsonObject report = new JsonObject();
            report.add("postId", post.get("id"));
            report.addProperty("userId", call.user.id);
            report.add("reason", call.json().get("reason"));
            report.addProperty("date", Store.now());
            store.reports.add(report);
            return Reply.ok();
        });
    }

    /** Sets what a PostApiDataRequest carries (title, message, audience) on a post. */
    private static JsonObject edit(JsonObject post, JsonObject request) {
        post.add("title", request.get("title"));
        post.add("message", request.get("message"));
        post.addProperty("audience", request.get("audience").getAsLong());
        return post;
    }

    private static Store.User author(Store store, JsonObject post) {
        return store.users.get(post.get("userId").getAsLong());
    }

    /**
     * Whether the viewer (null when signed out) may see the post: always their own; never one of a
     * user they blocked or who blocked them; else by the post's audience.
     */
    private static boolean visible(JsonObject post, Store.User author, Store.User viewer) {
        if (viewer != null && author.id == viewer.id) return true;
        if (viewer != null && (viewer.blocked.contains(author.id) || author.blocked.contains(viewer.id))) return false;
        long audience = post.get("audience").getAsLong();
        return audience == 0 || audience == 1 && viewer != null && viewer.friends.contains(author.id);
    }

    /** The post of the {postId} path if it exists and the caller may see it, else null. */
    private static JsonObject visiblePost(Store store, Call call) {
        JsonObject post = store.posts.get(call.longParam("postId"));
        return post != null && visible(post, author(store, post), call.user) ? post : null;
    }

    /** The post of the {postId} path if it exists and the caller wrote it, else null. */
    private static JsonObject ownPost(Store store, Call call) {
        JsonObject post = store.posts.get(call.longParam("postId"));
        return post != null && post.get("userId").getAsLong() == call.user.id ? post : null;
    }

    /** The comment of the path if it exists on that post and the caller wrote it, else null. */
    private static JsonObject ownComment(Store store, Call call) {
        for (JsonObject comment : store.comments.getOrDefault(call.longParam("postId"), List.of())) {
            if (comment.get("id").getAsLong() == call.longParam("commentId")
                    && comment.get("userId").getAsLong() == call.user.id) return comment;
        }
        return null;
    }

    private static Set<Long> likers(Store store, JsonObject post) {
        return store.likes.getOrDefault(post.get("id").getAsLong(), Set.of());
    }

    private static List<JsonObject> comments(Store store, JsonObject post) {
        return store.comments.getOrDefault(post.get("id").getAsLong(), List.of());
    }

    /** One page of the posts (oldest first in the list), newest first, paged by the "from" query. */
    private static JsonObject page(Store store, List<JsonObject> posts, Call call, String key) {
        List<JsonObject> newestFirst = new ArrayList<>(posts);
        Collections.reverse(newestFirst);
        return Store.page(key, newestFirst, call.query("from"), PAGE_SIZE, post -> view(store, post, call.user));
    }

    /** A post as PostApiData reads it. */
    private static JsonObject view(Store store, JsonObject post, Store.User viewer) {
        JsonObject o = new JsonObject();
        o.add("id", post.get("id"));
        if (viewer != null) o.addProperty("liked", likers(store, post).contains(viewer.id));
        o.addProperty("likes", likers(store, post).size());
        o.addProperty("comments", comments(store, post).size());
        o.add("date", post.get("date"));
        o.add("title", post.get("title"));
        o.add("message", post.get("message"));
        o.add("audience", post.get("audience"));
        o.add("media", post.get("media").deepCopy());
        o.add("user", store.person(author(store, post), viewer));
        return o;
    }

    /** A comment as CommentApiData reads it. */
    private static JsonObject viewComment(Store store, JsonObject comment, Store.User viewer) {
        JsonObject o = comment.deepCopy();
        o.remove("userId");
        o.add("user", store.person(store.users.get(comment.get("userId").getAsLong()), viewer));
        return o;
    }

    private static Reply media(Store store, Call call) {
        byte[] bytes = store.media.get(call.param("mediaName"));
        return bytes == null ? Reply.error(404, "no such media") : Reply.bytes(bytes, "image/jpeg");
    }
}
