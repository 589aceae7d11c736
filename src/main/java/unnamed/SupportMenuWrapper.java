/*
 * Implements the platform Menu interface by passing every call unchanged to the wrapped support
 * menu, and returns that menu's items and submenus as they are.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

/** A platform Menu that wraps a support menu, passing every call on to it. */
public class SupportMenuWrapper implements Menu {
    public final Context context;
    public final SupportMenu wrappedMenu;

    public SupportMenuWrapper(Context context, SupportMenu wrappedMenu) {
        this.context = context;
        this.wrappedMenu = wrappedMenu;
    }

    /**
     * Adds go straight through, so item ids, order and titles follow the wrapped menu's rules; the
     * MenuItem returned is the wrapped menu's own object, not wrapped again.
     */
    @Override public MenuItem add(CharSequence title) { return wrappedMenu.add(title); }
    @Override public MenuItem add(int titleRes) { return wrappedMenu.add(titleRes); }
    @Override public MenuItem add(int groupId, int itemId, int order, CharSequence title) { return wrappedMenu.add(groupId, itemId, order, title); }
    @Override public MenuItem add(int groupId, int itemId, int order, int titleRes) { return wrappedMenu.add(groupId, itemId, order, titleRes); }
    /**
     * Submenus likewise come back from the support menu without a wrapper.
     */
    @Override public SubMenu addSubMenu(CharSequence title) { return wrappedMenu.addSubMenu(title); }
    @Override public SubMenu addSubMenu(int titleRes) { return wrappedMenu.addSubMenu(titleRes); }
    @Override public SubMenu addSubMenu(int groupId, int itemId, int order, CharSequence title) { return wrappedMenu.addSubMenu(groupId, itemId, order, title); }
    @Override public SubMenu addSubMenu(int groupId, int itemId, int order, int titleRes) { return wrappedMenu.addSubMenu(groupId, itemId, order, titleRes); }
    /**
     * All eight arguments pass through, and outSpecificItems, if given, is filled in by the
     * wrapped menu.
     */
    @Override public int addIntentOptions(int groupId, int itemId, int order, ComponentName caller, Intent[] specifics, Intent intent, int flags, MenuItem[] outSpecificItems) {
        return wrappedMenu.addIntentOptions(groupId, itemId, order, caller, specifics, intent, flags, outSpecificItems);
    }
    /**
     * Removals and group changes act on the wrapped menu itself, so any other holder of that menu
     * sees them at once.
     */
    @Override public void removeItem(int id) { wrappedMenu.removeItem(id); }
    @Override public void removeGroup(int groupId) { wrappedMenu.removeGroup(groupId); }
    @Override public void clear() { wrappedMenu.clear(); }
    @Override public void setGroupCheckable(int group, boolean checkable, boolean exclusive) { wrappedMenu.setGroupCheckable(group, checkable, exclusive); }
    @Override public void setGroupVisible(int group, boolean visible) { wrappedMenu.setGroupVisible(group, visible); }
    @Override public void setGroupEnabled(int group, boolean enabled) { wrappedMenu.setGroupEnabled(group, enabled); }
    /**
     * Queries read live state from the wrapped menu; nothing is cached in this wrapper.
     */
    @Override public boolean hasVisibleItems() { return wrappedMenu.hasVisibleItems(); }
    @Override public MenuItem findItem(int id) { return wrappedMenu.findItem(id); }
    @Override public int size() { return wrappedMenu.size(); }
    @Override public MenuItem getItem(int index) { return wrappedMenu.getItem(index); }
    @Override public void close() { wrappedMenu.close(); }
    /**
     * Shortcuts and identifier actions are run by the wrapped menu, and the boolean it returns
     * says whether it handled the call.
     */
    @Override public boolean performShortcut(int keyCode, KeyEvent event, int flags) { return wrappedMenu.performShortcut(keyCode, event, flags); }
    @Override public boolean isShortcutKey(int keyCode, KeyEvent event) { return wrappedMenu.isShortcutKey(keyCode, event); }
    @Override public boolean performIdentifierAction(int id, int flags) { return wrappedMenu.performIdentifierAction(id, flags); }
    @Override public void setQwertyMode(boolean isQwerty) { wrappedMenu.setQwertyMode(isQwerty); }
}
