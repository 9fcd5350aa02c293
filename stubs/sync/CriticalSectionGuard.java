// Stand-in for the transport library's guard that runs a unit of work exclusively.
package sync;

import java.util.function.Supplier;

public class CriticalSectionGuard {
    private final Object lock = new Object();

    public <T> T runLocked(Supplier<T> work) {
        synchronized (lock) {
            return work.get();
        }
    }
}
