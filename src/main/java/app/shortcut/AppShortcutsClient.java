package app.shortcut;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.games.internal.v2.appshortcuts.AppShortcutsService;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

/** The client of the Play Games app-shortcuts API: runs its calls on the Play Games service. */
public final class AppShortcutsClient {
  public final Context context;

  public AppShortcutsClient(Context context) {
    this.context = context;
  }

  /** Runs the call; a failed service call fails the returned task. */
  public <ResultT> Task<ResultT> doRead(TaskApiCall<AppShortcutsService, ResultT> call) {
    TaskCompletionSource<ResultT> source = new TaskCompletionSource<>();
    try {
      call.doExecute(new AppShortcutsService(), source);
    } catch (RemoteException e) {
      source.setException(e);
    }
    return source.getTask();
  }
}
