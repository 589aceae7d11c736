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
 * The settings controller: where settings come from (f), how they are parsed (c), cached (e)
 * and published (h, and the task waiting in i).
 */
public final class es {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public final Context a;
    public final c55 b;
    public final tq5 c;
    public final aa6 e;
    public final String f;
    public final AtomicReference<t45> h = new AtomicReference<>();
    public final AtomicReference<TaskCompletionSource> i = new AtomicReference<>(new TaskCompletionSource());

    public es(Context a, c55 b, tq5 c, aa6 e, String f) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.e = e;
        this.f = f;
    }

    public static void d(JSONObject json, String message) {
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", message + json.toString(), null);
        }
    }

    /** Fetches the settings for this instance from f: the JSON on 200-203, else null. */
    JSONObject g() throws IOException, JSONException {
        HttpUrl url = HttpUrl.get(f).newBuilder().addQueryParameter("instance", b.f).build();
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
            int code = response.code();
            return code >= 200 && code <= 203 ? new JSONObject(response.body().string()) : null;
        }
    }
}
