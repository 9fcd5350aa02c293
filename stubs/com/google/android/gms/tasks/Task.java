// Stands in for Play services' Task: the result of an asynchronous call, completed once;
// listeners and continuations run on their executors.
package com.google.android.gms.tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class Task<TResult> {
  private boolean complete;
  private TResult result;
  private Exception exception;
  private List<Runnable> pending = new ArrayList<>();

  public synchronized boolean isSuccessful() {
    return complete && exception == null;
  }

  public synchronized TResult getResult() {
    if (!isSuccessful()) {
      // A failed task also throws IllegalStateException here, with its exception as the cause,
      // where Play services throws RuntimeExecutionException for a failed task.
      throw new IllegalStateException("Task has no result", exception);
    }
    return result;
  }

  public Task<TResult> addOnSuccessListener(
      Executor executor, OnSuccessListener<? super TResult> listener) {
    whenComplete(executor, () -> {
      if (isSuccessful()) {
        listener.onSuccess(result);
      }
    });
    return this;
  }

  public <R> Task<R> continueWith(Executor executor, Continuation<TResult, R> continuation) {
    TaskCompletionSource<R> next = new TaskCompletionSource<>();
    whenComplete(executor, () -> {
      R value;
      try {
        value = continuation.then(this);
      } catch (Exception e) {
        next.setException(e);
        return;
      }
      next.setResult(value);
    });
    return next.getTask();
  }

  void complete(TResult result, Exception exception) {
    List<Runnable> run;
    synchronized (this) {
      if (complete) {
        throw new IllegalStateException("Task is already complete");
      }
      complete = true;
      this.result = result;
      this.exception = exception;
      run = pending;
      pending = null;
    }
    run.forEach(Runnable::run);
  }

  private void whenComplete(Executor executor, Runnable action) {
    synchronized (this) {
      if (!complete) {
        pending.add(() -> executor.execute(action));
        return;
      }
    }
    executor.execute(action);
  }
}
