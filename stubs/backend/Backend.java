// Stand-in for the transport library's delivery backend.
package backend;

import transport.EventRecord;

public interface Backend {
    /** Returns the event as this backend will deliver it. */
    EventRecord prepare(EventRecord event);
}
