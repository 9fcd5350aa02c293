// Stands in for the bundled collections library's direct executor (renamed): runs each task at
// once on the calling thread.
package e2;

import java.util.concurrent.Executor;

public final class x0_2 {
  public static Executor a() {
    return Runnable::run;
  }
}
