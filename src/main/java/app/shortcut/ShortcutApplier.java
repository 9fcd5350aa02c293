/*
 * Success callback that applies a finished ShortcutSet to the Android ShortcutManager in a fixed
 * order: dynamic removals, then dynamic additions, then disabling ids, then enabling ids.
 */
package app.shortcut;

import android.content.pm.ShortcutManager;

import com.google.android.gms.tasks.OnSuccessListener;

import java.util.List;

public final class ShortcutApplier implements OnSuccessListener {
  public final ShortcutManager shortcutManager;

  public ShortcutApplier(ShortcutManager shortcutManager) {
    this.shortcutManager = shortcutManager;
  }

  @Override
  public void onSuccess(Object o) {
    // The cast assumes the task result is a ShortcutSet; any other type throws ClassCastException.
    ShortcutSet shortcutSet = (ShortcutSet) o;

    // Remove dynamic shortcuts before adding new ones.
    List dynamicRemovals = shortcutSet.getDynamicRemovals();
    // Null and empty lists are skipped, so a set whose lists are all empty makes no
    // ShortcutManager call at all.
    if (dynamicRemovals != null && !dynamicRemovals.isEmpty()) {
      shortcutManager.removeDynamicShortcuts(dynamicRemovals);
    }
    List dynamicAdditions = shortcutSet.getDynamicAdditions();
    if (dynamicAdditions != null && !dynamicAdditions.isEmpty()) {
      shortcutManager.addDynamicShortcuts(dynamicAdditions);
    }

    List disabledIds = shortcutSet.getDisabledIds();
    if (disabledIds != null && !disabledIds.isEmpty()) {
      shortcutManager.disableShortcuts(disabledIds);
    }

    List enabledIds = shortcutSet.getEnabledIds();
    if (enabledIds != null && !enabledIds.isEmpty()) {
      shortcutManager.enableShortcuts(enabledIds);
    }
  }
}
