/*
 * Holds the arguments of one reconcile request; when the service side calls accept, it sends them
 * to the service and completes the task source with the reply, cast to ShortcutSet.
 */
package app.shortcut;

import android.os.RemoteException;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.games.internal.v2.appshortcuts.AppShortcutsService;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.List;

/** Asks the Play Games service to reconcile the declared shortcuts with the tracked entries. */
public final class ReconcileShortcutsCall
    implements RemoteCall<AppShortcutsService, TaskCompletionSource<ShortcutSet>> {
  public final AppShortcutsClient client;
  public final ShortcutsActivityInfo component;
  public final List dynamicEntries;
  public final List pinnedEntries;

  public ReconcileShortcutsCall(AppShortcutsClient client, ShortcutsActivityInfo component,
      List dynamicEntries, List pinnedEntries) {
    this.client = client;
    this.component = component;
    this.dynamicEntries = dynamicEntries;
    this.pinnedEntries = pinnedEntries;
  }

  @Override
  public void accept(AppShortcutsService service, TaskCompletionSource<ShortcutSet> source)
      throws RemoteException {
    // The package name comes from the client's context and the count from the activity info; a
    // RemoteException from the service leaves accept without setting any result.
    source.setResult((ShortcutSet) service.reconcileShortcuts(client.context.getPackageName(),
        component.getShortcutCount(), dynamicEntries, pinnedEntries));
  }
}
