package app.transport.scheduling;

import delivery.ScheduleCallback;

import transport.DeliveryContext;
import transport.EventRecord;

/**
 * Schedules an event for delivery; the outcome reaches the caller through the callback.
 */
public interface EventScheduler {
    void send(DeliveryContext context, EventRecord event, ScheduleCallback callback);
}
