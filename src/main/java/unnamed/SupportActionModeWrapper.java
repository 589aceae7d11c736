/*
 * Adapts the platform ActionMode API onto a support action mode, keeping the title, subtitle and
 * custom view in its own fields rather than forwarding them. The setters that take a resource id
 * resolve the string through the context first. invalidate and finish have empty bodies and
 * getMenu returns null, so callers have to allow for a null menu, and each getMenuInflater call
 * builds a new inflater.
 */
package unnamed;

import android.content.Context;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

/** A platform ActionMode that wraps a support action mode. */
public class SupportActionModeWrapper extends ActionMode {
    public final Context context;
    public final SupportActionMode wrappedMode;
    private CharSequence title;
    private CharSequence subtitle;
    private View customView;

    public SupportActionModeWrapper(Context context, SupportActionMode wrappedMode) {
        this.context = context;
        this.wrappedMode = wrappedMode;
    }

    @Override
    public void setTitle(CharSequence title) {
        this.title = title;
    }

    @Override
    public void setTitle(int resId) {
        // getString throws Resources.NotFoundException for an unknown id.
        this.title = context.getString(resId);
    }

    @Override
    public void setSubtitle(CharSequence subtitle) {
        this.subtitle = subtitle;
    }

    @Override
    public void setSubtitle(int resId) {
        this.subtitle = context.getString(resId);
    }

    @Override
    public void setCustomView(View view) {
        this.customView = view;
    }

    @Override
    public void invalidate() {
    }

    @Override
    public void finish() {
    }

    @Override
    public Menu getMenu() {
        return null;
    }

    @Override
    public CharSequence getTitle() {
        return title;
    }

    @Override
    public CharSequence getSubtitle() {
        return subtitle;
    }

    @Override
    public View getCustomView() {
        return customView;
    }

    @Override
    public MenuInflater getMenuInflater() {
        return new MenuInflater(context);
    }
}
