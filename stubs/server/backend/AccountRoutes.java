// Stand-in for the app's own backend: sign-up, sign-in, tokens and the account (api/auth, api/users).
package backend;

import backend.BackendServer.Reply;
import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.UUID;

final class AccountRoutes {

    private AccountRoutes() {
    }

    static void register(BackendServer server) {
        Store store = server.store;
        server.open("POST", "api/auth/register", call -> {
            JsonObject body = call.json();
            String email = string(body, "email");
            if (email == null || string(body, "password") == null) return Reply.error(400, "email and password needed");
            if (store.userByEmail(email) != null) return Reply.error(409, "email taken");
            Store.User user = store.newUser();
            user.email = email;
            user.password = string(body, "password");
            user.firstName = string(body, "firstName");
            user.lastName = string(body, "lastName");
            return session(store, user);
        });
        server.open("POST", "api/auth/login", call -> {
            JsonObject body = call.json();
            Store.User user = store.userByEmail(string(body, "email"));
            if (user == null || user.password == null || !user.password.equals(string(body, "password"))) {
                return Reply.error(401, "wrong email or password");
            }
            return session(store, user);
        });
        // The ID token's payload (its second, base64url part) names the account; its signature is
        // not checked here.
        server.open("POST", "api/auth/login/google", call -> {
            String[] parts = string(call.json(), "idToken").split("\\.");
            JsonObject claims = com.google.gson.JsonParser.parseString(
                    new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
            String email = string(claims, "email");
            if (email == null) return Reply.error(401, "no email in the ID token");
            Store.User user = store.userByEmail(email);
            if (user == null) {
                user = store.newUser();
                user.email = email;
                user.firstName = string(claims, "given_name");
                user.lastName = string(claims, "family_name");
            }
            return session(store, user);
        });
        server.open("POST", "api/auth/token/refresh", call -> {
            Long id = store.refreshTokens.get(string(call.json(), "refreshToken"));
            Store.User user = id == null ? null : store.users.get(id);
            if (user == null || user.deleted) return Reply.error(401, "unknown refresh token");
            JsonObject o = new JsonObject();
            o.addProperty("accessToken", store.issueAccessToken(user));
            return Reply.json(o);
        });
        // No mail leaves this server: a known address gets a new random password, as a reset would.
        server.open("POST", "api/users/resetPassword", call -> {
            Store.User user = store.userByEmail(string(call.json(), "email"));
            if (user == null) return Reply.error(404, "unknown email");
            user.password = UUID.randomUUID().toString();
            return Reply.ok();
        });

        server.authed("GET", "api/users/me", call -> Reply.json(store.me(call.user)));
        server.authed("PATCH", "api/users", call -> {
            JsonObject body = call.json();
            String email = string(body, "email");
            Store.User other = email == null ? null : store.userByEmail(email);
            if (other != null && other != call.user) return Reply.error(409, "email taken");
            if (email != null) call.user.email = email;
            if (body.has("firstName")) call.user.firstName = string(body, "firstName");
            if (body.has("lastName")) call.user.lastName = string(body, "lastName");
            JsonObject event = new JsonObject();
            event.addProperty("type", "updateUser");
            event.add("user", store.me(call.user));
            store.sendEvent(call.user, event, call.clientId());
            return Reply.json(store.me(call.user));
        });
        server.authed("DELETE", "api/users/delete", call -> {
            call.user.deleted = true;
            for (Store.User other : store.users.values()) {
                other.friends.remove(call.user.id);
                other.friendRequests.remove(call.user.id);
            }
            store.accessTokens.values().removeIf(id -> id == call.user.id);
            store.refreshTokens.values().removeIf(id -> id == call.user.id);
            return Reply.ok();
        });
        server.authed("GET", "api/users/status", call -> {
            JsonObject o = new JsonObject();
            o.addProperty("pendingFriendRequests", call.user.friendRequests.size());
            o.addProperty("unreadMessages", store.unreadMessages(call.user));
            long unseen = store.notifications.getOrDefault(call.user.id, java.util.List.of()).stream()
                    .filter(n -> n.get("read").getAsInt() == 0).count();
            o.addProperty("unseenNotifications", unseen);
            return Reply.json(o);
        });
        server.authed("POST", "api/users/firebaseToken", call -> {
            JsonObject body = call.json();
            call.user.firebaseTokens.put(string(body, "clientToken"), string(body, "firebaseToken"));
            return Reply.ok();
        });
        server.authed("DELETE", "api/users/firebaseToken/{clientToken}", call -> {
            call.user.firebaseTokens.remove(call.param("clientToken"));
            return Reply.ok();
        });
        server.authed("POST", "api/users/profilePicture", call -> {
            call.user.profilePicture = call.filePart();
            call.user.profilePicId = "p" + store.newId();
            JsonObject o = new JsonObject();
            o.addProperty("profilePicId", call.user.profilePicId);
            return Reply.json(o);
        });
        server.authed("GET", "api/users/profilePicture", call -> {
            if (call.user.profilePicture == null) return Reply.error(404, "no profile picture");
            return Reply.bytes(call.user.profilePicture, "image/jpeg").header("profilePicId", call.user.profilePicId);
        });
        server.authed("DELETE", "api/users/profilePicture", call -> {
            call.user.profilePicture = null;
            call.user.profilePicId = null;
            return Reply.ok();
        });
        server.readable("GET", "api/users/profilePicture/{profilePicId}", call -> {
            for (Store.User user : store.users.values()) {
                if (call.param("profilePicId").equals(user.profilePicId) && user.profilePicture != null) {
                    return Reply.bytes(user.profilePicture, "image/jpeg");
                }
            }
            return Reply.error(404, "no such picture");
        });
    }

    /** Answers a new session (RegisterResponse / LoginResponse): both tokens and the user. */
    private static Reply session(Store store, Store.User user) {
        JsonObject o = new JsonObject();
        o.addProperty("accessToken", store.issueAccessToken(user));
        o.addProperty("refreshToken", store.issueRefreshToken(user));
        o.add("user", store.me(user));
        return Reply.json(o);
    }

    static String string(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }
}
