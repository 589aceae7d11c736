/*
 * A ReactContext over a themed base context that sends getJSModule lookups to the wrapped React
 * context, so views built with it reach the same JavaScript modules.
 */
package unnamed;

import android.content.Context;

import com.facebook.react.bridge.ReactContext;

// The themed context React Native creates views with: a themed base context that reaches the
// application's React context for its JavaScript modules.
public class ThemedReactContext extends ReactContext {
    public final ReactContext reactContext;

    public ThemedReactContext(ReactContext reactContext, Context base) {
        super(base);
        this.reactContext = reactContext;
    }

    @Override
    public <T> T getJSModule(Class<T> type) {
        return reactContext.getJSModule(type);
    }
}
