// Stands in for Play services' RemoteCall: the body of a call made on a connected service client.
package com.google.android.gms.common.api.internal;

import android.os.RemoteException;

public interface RemoteCall<A, ResultT> {
  void accept(A client, ResultT result) throws RemoteException;
}
