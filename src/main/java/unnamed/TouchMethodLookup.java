/*
 * Looks up TouchDispatcher's handleTouchEvent by reflection as a Function0. It tries the form with
 * the boolean flag first, then the form without it, and returns the Method it finds or null when
 * neither exists.
 */
package unnamed;

import android.view.MotionEvent;

import com.facebook.react.uimanager.events.EventDispatcher;

import java.lang.reflect.Method;

import kotlin.jvm.functions.Function0;

/** Kind 17: finds the touch dispatcher's handleTouchEvent in its 3- or 2-argument form, else null. */
public class TouchMethodLookup implements Function0<Object> {
    public final int kind;

    public TouchMethodLookup(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        try {
            // getMethod finds only public methods, inherited ones included.
            return TouchDispatcher.class.getMethod("handleTouchEvent", MotionEvent.class, EventDispatcher.class, boolean.class);
        } catch (NoSuchMethodException e) {
            try {
                return TouchDispatcher.class.getMethod("handleTouchEvent", MotionEvent.class, EventDispatcher.class);
            } catch (NoSuchMethodException e2) {
                return null;
            }
        }
    }
}
