/*
 * Runs PriveNoView outside an app. It builds an activity and a React context, creates the view
 * through its manager and sets its props the way React Native would. It then pumps the main looper
 * until the view emits onPriveNoLoadEnd or about 30 seconds pass. Last, it prints every event and
 * the size of the drawable the view ends up showing.
 */
package examples;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.FrameLayout;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.priveno.PriveNoView;
import com.priveno.PriveNoViewManager;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import unnamed.ThemedReactContext;

/** Does React Native's part for one view: -Dimage=path-or-URL (default: a PNG it writes). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewExample {
    @Test
    public void show() throws Exception {
        String image = System.getProperty("image");
        if (image == null || image.isEmpty()) {
            // Without -Dimage it writes a 64x48 magenta PNG. The native graphics mode lets
            // compress produce real image data.
            File file = File.createTempFile("example", ".png");
            Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.MAGENTA);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            image = file.getPath();
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReactApplicationContext react = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        // A one-element array lets the lambda set the flag.
        boolean[] ended = {false};
        // Events that the view sends toward JS land here and are printed.
        react.registerJSModule(RCTEventEmitter.class, (tag, name, event) -> {
            System.out.println("event " + name + " " + event);
            ended[0] |= name.equals("onPriveNoLoadEnd");
        });
        PriveNoViewManager manager = new PriveNoViewManager();
        PriveNoView view = manager.createViewInstance(new ThemedReactContext(react, activity));
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        root.addView(view, new FrameLayout.LayoutParams(200, 200));
        // Idling runs the attach and layout work posted to the main looper before any props
        // arrive.
        shadowOf(Looper.getMainLooper()).idle();
        Map<String, Object> source = new HashMap<>();
        source.put("uri", image);
        Map<String, Object> props = new HashMap<>();
        // sources is a list of maps, each with a uri, in the shape React props would pass.
        props.put("sources", List.of(source));
        props.put("scaleType", "FIT_CENTER");
        manager.updateProperties(view, props);
        // Up to 3000 rounds of 10 ms makes about 30 seconds. Each idle runs whatever was posted to
        // the main thread in the meantime.
        for (int i = 0; i < 3000 && !ended[0]; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A last idle runs work posted after the end event, before the drawable is read.
        shadowOf(Looper.getMainLooper()).idle();
        Drawable shown = view.getDrawable();
        System.out.println("shown " + (shown == null ? "nothing" : shown.getIntrinsicWidth() + "x" + shown.getIntrinsicHeight()));
    }
}
