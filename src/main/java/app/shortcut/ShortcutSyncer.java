/*
 * Reconciles the app's mutable Play Games shortcuts on a background thread. refresh reads the
 * dynamic and pinned shortcuts and keeps only mutable ones with the PLAY_GAMES_SERVICES_ prefix.
 * It then either asks the server through AppShortcutsClient and ReconcileShortcutsCall for a
 * ShortcutSet, or builds a local snapshot that clears those shortcuts. ShortcutApplier then
 * applies the resulting set.
 */
package app.shortcut;

import android.content.Context;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.games.internal.v2.appshortcuts.PlayGamesAppShortcutsActivity;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import com.google.common.collect.ImmutableList;
import com.google.common.util.concurrent.MoreExecutors;

import e2.c0_2;

import java.util.List;

/** A shortcut provider that is responsible for publishing and syncing shortcuts with the server.
 *
 * <p>This provider publishes shortcuts in its {@link #refresh} method.
 * */
public final class ShortcutSyncer extends ShortcutHandler {
  public final Context appContext;

  public ShortcutSyncer(Context appContext) {
    // Keeps the application context, so the thread does not hold on to an activity passed in by
    // the caller.
    this.appContext = appContext.getApplicationContext();
  }

  @Override
  public void refresh() {
    c0_2.a();
    // Each call starts a new thread named initialize-shortcuts, so refresh returns at once and the
    // changes are applied later.
    new Thread(
        () -> {
          ShortcutManager shortcutManager =
              appContext.getSystemService(ShortcutManager.class);
          if (shortcutManager == null) {
            // Can't manage shortcuts.
            return;
          }

          ShortcutsActivityInfo component =
              ShortcutsActivityInfoLoader.load(appContext, PlayGamesAppShortcutsActivity.class);
          ImmutableList dynamicDeviceEntries =
              filterPlayShortcuts(shortcutManager.getDynamicShortcuts());
          ImmutableList pinnedDeviceEntries =
              filterPlayShortcuts(shortcutManager.getPinnedShortcuts());
          Task<ShortcutSet> reconcilePromise;
          // With no activity info, or a shortcut count of zero, no server call is made and the
          // local snapshot is the result.
          if (component == null || component.getShortcutCount() <= 0) {
            // No shortcuts found for the shortcuts activity.
            reconcilePromise = Tasks.forResult(snapshot(dynamicDeviceEntries,
                pinnedDeviceEntries));
          } else {
            AppShortcutsClient appShortcutsManager = new AppShortcutsClient(
                appContext);
            TaskApiCall.Builder builder = TaskApiCall.builder();
            builder.setAutoResolveMissingFeatures(false);
            builder.setMethodKey(6744);
            builder.setFeatures(R1.r_2.g);
            reconcilePromise =
                appShortcutsManager.doRead(
                    builder
                        .run(new ReconcileShortcutsCall(appShortcutsManager, component,
                            dynamicDeviceEntries, pinnedDeviceEntries))
                        .build()).continueWith(MoreExecutors.directExecutor(), result -> {
                      // A failed server call is turned into the snapshot, so the continuation
                      // produces a set in both cases and the applier still runs.
                      if (result.isSuccessful()) {
                        // Use the server state.
                        return (ShortcutSet) result.getResult();
                      }

                      // Without a server result, remove the dynamic entries and disable the
                      // pinned ones.
                      return snapshot(dynamicDeviceEntries, pinnedDeviceEntries);
                    });
          }
          // directExecutor runs the applier on whichever thread completes the task, with no extra
          // thread hop.
          reconcilePromise.addOnSuccessListener(
              MoreExecutors.directExecutor(), new ShortcutApplier(shortcutManager));
        },
        "initialize-shortcuts")
        .start();
  }

  /**
   * Builds the fallback set: every tracked dynamic shortcut is removed and every pinned one
   * disabled, with nothing added or enabled. For example, dynamic ids A and B with pinned id C
   * give removals [A, B] and disabled [C].
   */
  public static ShortcutSet snapshot(ImmutableList dynamicEntries,
      ImmutableList pinnedEntries) {
    return new ShortcutSet(
        /*dynamicRemovals=*/ extractIds(dynamicEntries),
        /*dynamicAdditions=*/ ImmutableList.of(),
        /*disabledIds=*/ extractIds(pinnedEntries),
        /*enabledIds=*/ ImmutableList.of());
  }

  public static ImmutableList extractIds(
      ImmutableList entries) {
    ImmutableList.Builder ids = new ImmutableList.Builder();
    for (int i = 0, n = entries.size(); i < n; ++i) {
      ShortcutEntry entry = (ShortcutEntry) entries.get(i);
      String id = entry.getShortcutId();
      // Entries with a null id are dropped, so the id lists hold no nulls.
      if (id != null) {
        ids.add(id);
      }
    }
    return ids.build();
  }

  public static ImmutableList filterPlayShortcuts(
      List<ShortcutInfo> infos) {
    ImmutableList.Builder entries = new ImmutableList.Builder();
    for (ShortcutInfo info : infos) {
      // A shortcut is skipped if it is immutable or its id lacks the prefix, so a dynamic shortcut
      // with id settings is left out.
      if (info.isImmutable() || (!info.getId().startsWith("PLAY_GAMES_SERVICES_"))) {
        continue;
      }

      // Only mutable Play Games shortcuts are tracked.
      entries.add(
          new ShortcutEntry(info.getId(), info.getExtras(), info.isPinned(), info.isEnabled()));
    }
    return entries.build();
  }
}
