// Stands in for Play services' Tasks: factory of already completed tasks.
package com.google.android.gms.tasks;

public final class Tasks {
  public static <TResult> Task<TResult> forResult(TResult result) {
    TaskCompletionSource<TResult> source = new TaskCompletionSource<>();
    source.setResult(result);
    return source.getTask();
  }
}
