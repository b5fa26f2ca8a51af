package com.evlarix.fishingcalendarlt.data.server

import android.os.Looper
import app.core.AppContainer
import backend.BackendServer
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.URI
import kotlinx.coroutines.Job
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.robolectric.Shadows.shadowOf

/**
 * The replacement backend (stubs/server), started once on the port of the "api.baseUrl" setting
 * that the build points the app at, and a second client of the same backend, as another phone of
 * the same account would be.
 */
object TestBackend {

    val server: BackendServer by lazy {
        BackendServer().also { it.start(URI(System.getProperty("api.baseUrl")).port) }
    }

    private val http = OkHttpClient()

    /** A request of another client (its own clientId), answered as JSON. */
    fun otherClient(method: String, path: String, accessToken: String?, body: JsonObject? = null): JsonObject {
        val request = Request.Builder().url(server.baseUrl() + path).header("clientId", "other-client")
            .method(method, body?.toString()?.toRequestBody("application/json".toMediaType()))
        if (accessToken != null) request.header("Authorization", "Bearer $accessToken")
        http.newCall(request.build()).execute().use { response ->
            check(response.isSuccessful) { "$method $path: ${response.code}" }
            return JsonParser.parseString(response.body!!.string()).asJsonObject
        }
    }

    /** Waits until the app's background jobs (syncs, sign-out steps) have ended, so they don't overlap the next step. */
    fun settle() = await { AppContainer.appScope.coroutineContext[Job]!!.children.none { it.isActive } }

    /** Waits (running the main looper) until the app's background work makes the condition true. */
    fun await(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }
}
