// Stand-in for the transport library's event store.
package persistence;

import transport.DeliveryContext;
import transport.EventRecord;

public interface EventRepository {
    void save(DeliveryContext context, EventRecord event);
}
