// Stands in for Play services' TaskApiCall and its Builder: a call on a service client that
// completes a TaskCompletionSource.
package com.google.android.gms.common.api.internal;

import android.os.RemoteException;

import com.google.android.gms.common.Feature;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class TaskApiCall<A, ResultT> {
  private RemoteCall<A, TaskCompletionSource<ResultT>> remoteCall;

  public static <A, ResultT> Builder<A, ResultT> builder() {
    return new Builder<>();
  }

  public void doExecute(A client, TaskCompletionSource<ResultT> source) throws RemoteException {
    remoteCall.accept(client, source);
  }

  /** Features and the method key steer a real service connection; with none here, none is kept. */
  public static final class Builder<A, ResultT> {
    private final TaskApiCall<A, ResultT> call = new TaskApiCall<>();

    public Builder<A, ResultT> run(RemoteCall<A, TaskCompletionSource<ResultT>> remoteCall) {
      call.remoteCall = remoteCall;
      return this;
    }

    public Builder<A, ResultT> setFeatures(Feature... features) {
      return this;
    }

    public Builder<A, ResultT> setAutoResolveMissingFeatures(boolean autoResolve) {
      return this;
    }

    public Builder<A, ResultT> setMethodKey(int methodKey) {
      return this;
    }

    public TaskApiCall<A, ResultT> build() {
      return call;
    }
  }
}
