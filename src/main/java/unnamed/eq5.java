package unnamed;

import android.content.Context;

import com.facebook.react.bridge.ReactContext;

// The themed context React Native creates views with: a themed base context that reaches the
// application's React context for its JavaScript modules.
public class eq5 extends ReactContext {
    public final ReactContext a;

    public eq5(ReactContext reactContext, Context base) {
        super(base);
        this.a = reactContext;
    }

    @Override
    public <T> T getJSModule(Class<T> type) {
        return a.getJSModule(type);
    }
}
