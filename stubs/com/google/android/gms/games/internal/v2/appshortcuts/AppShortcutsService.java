// Stands in for the Play Games service (part of the Play Games app) as the app-shortcuts API
// reaches it. The app is not installed here, so a call fails unless a test hands it its answer.
package com.google.android.gms.games.internal.v2.appshortcuts;

import android.os.Parcelable;
import android.os.RemoteException;

import java.util.List;

public final class AppShortcutsService {
  /** The answer to every reconcile call; null while the service is not installed. */
  public static volatile Parcelable answer;

  /** @return the shortcut changes that bring the device in line with the declared shortcuts */
  public Parcelable reconcileShortcuts(String packageName, int declaredCount,
      List<?> dynamicEntries, List<?> pinnedEntries) throws RemoteException {
    Parcelable result = answer;
    if (result == null) {
      throw new RemoteException("Play Games service is not installed");
    }
    return result;
  }
}
