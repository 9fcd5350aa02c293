// Stand-in for the transport library's scheduler of delivery retries.
package work;

import transport.DeliveryContext;

public interface RetryScheduler {
    void enqueue(DeliveryContext context, int attempt);
}
