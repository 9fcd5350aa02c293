/*
 * Schedules transport events off the caller's thread. send hands the work to the executor and
 * returns at once; scheduleEvent then looks up the backend named by the context, lets it prepare
 * the event, and under the guard saves it to the event store and enqueues the context on the retry
 * scheduler. The callback learns the outcome through one argument: null on success, or the
 * exception that stopped it.
 */
package app.transport.scheduling;

import delivery.ScheduleCallback;

import transport.DeliveryContext;
import transport.EventRecord;
import transport.TransportService;

import backend.Backend;
import backend.BackendLookup;

import work.RetryScheduler;

import sync.CriticalSectionGuard;

import persistence.EventRepository;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

public class DefaultTransportScheduler implements EventScheduler {
    public static final Logger LOG = Logger.getLogger(TransportService.class.getName());

    public final Executor executor;
    public final BackendLookup backendRegistry;
    public final RetryScheduler scheduler;
    public final EventRepository eventStore;
    public final CriticalSectionGuard guard;

    public DefaultTransportScheduler(
            Executor executor,
            BackendLookup backendRegistry,
            RetryScheduler scheduler,
            EventRepository eventStore,
            CriticalSectionGuard guard) {
        this.executor = executor;
        this.backendRegistry = backendRegistry;
        this.scheduler = scheduler;
        this.eventStore = eventStore;
        this.guard = guard;
    }

    @Override
    public void send(DeliveryContext contextInternal, EventRecord event, ScheduleCallback callback) {
        // Nothing is done on the calling thread; the event's fate reaches the caller only through
        // the callback.
        executor.execute(() -> scheduleEvent(contextInternal, callback, event));
    }

    /**
     * Saving before enqueuing means the scheduler is only asked to run for an event that is
     * already stored; the guard around the call keeps both steps together.
     */
    public final Object saveAndSchedule(DeliveryContext transportContext, EventRecord event) {
        eventStore.save(transportContext, event);
        scheduler.enqueue(transportContext, 1);
        return null;
    }

    public final void scheduleEvent(DeliveryContext transportContext, ScheduleCallback callback, EventRecord event) {
        try {
            Backend backend = this.backendRegistry.find(transportContext.backendName());
            // An unregistered backend is reported to the callback as an IllegalArgumentException
            // rather than thrown, so nothing is saved or enqueued.
            if (backend == null) {
                String errorMsg = String.format("Transport backend '%s' is not registered", transportContext.backendName());
                LOG.warning(errorMsg);
                callback.onScheduled(new IllegalArgumentException(errorMsg));
            } else {
                // The prepared event, not the original, is what gets stored.
                EventRecord eventToSend = backend.prepare(event);
                this.guard.runLocked(() -> this.saveAndSchedule(transportContext, eventToSend));
                callback.onScheduled(null);
            }
        } catch (Exception exc) {
            LOG.warning("Error scheduling event " + exc.getMessage());
            callback.onScheduled(exc);
        }
    }

}
