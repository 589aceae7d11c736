/*
 * Holds what a settings load needs and fetches the settings JSON over HTTP. fetchSettingsJson adds
 * the instance id to settingsUrl, makes a blocking call on one shared OkHttpClient and parses the
 * body only for codes 200 to 203. settings and settingsTask are shared slots for the published
 * settings and for a pending completion source.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The settings controller: where settings come from (settingsUrl), how they are parsed
 * (parser), cached (cache) and published (settings, and the task waiting in settingsTask).
 */
public final class SettingsLoader {
    /**
     * Static, so every loader shares one client.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public final Context context;
    public final SettingsRequest request;
    public final SettingsJsonParser parser;
    public final SettingsCache cache;
    public final String settingsUrl;
    public final AtomicReference<Settings> settings = new AtomicReference<>();
    public final AtomicReference<TaskCompletionSource> settingsTask = new AtomicReference<>(new TaskCompletionSource());

    public SettingsLoader(Context context, SettingsRequest request, SettingsJsonParser parser,
            SettingsCache cache, String settingsUrl) {
        this.context = context;
        this.request = request;
        this.parser = parser;
        this.cache = cache;
        this.settingsUrl = settingsUrl;
    }

    public static void logSettings(JSONObject json, String message) {
        // Level 3 is Log.DEBUG; the check avoids building the message string when debug logging is
        // off.
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", message + json.toString(), null);
        }
    }

    /** Fetches the settings for this instance from settingsUrl: the JSON on 200-203, else null. */
    JSONObject fetchSettingsJson() throws IOException, JSONException {
        // HttpUrl.get throws IllegalArgumentException for a malformed settingsUrl;
        // addQueryParameter encodes the instance id.
        HttpUrl url = HttpUrl.get(settingsUrl).newBuilder().addQueryParameter("instance", request.instanceId).build();
        // try-with-resources closes the response and its body on every path, including when JSON
        // parsing fails.
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
            int code = response.code();
            return code >= 200 && code <= 203 ? new JSONObject(response.body().string()) : null;
        }
    }
}
