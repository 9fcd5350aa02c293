/*
 * Tests the scheduler from DefaultTransportSchedulerFactory. send builds it with an inline
 * executor, a backend lookup that knows only "cct", a store lambda that appends context and event
 * to saved, and 30 000 ms settings, then sends the test event with reported::add as callback. On
 * success the backend's prepared event is saved and a retry job is queued on Robolectric's
 * JobScheduler. An unknown backend, or a failure while preparing or saving, must reach the
 * callback and queue nothing.
 */
package app.transport.scheduling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;

import backend.Backend;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import persistence.EventRepository;
import settings.RuntimeSettings;
import sync.CriticalSectionGuard;
import transport.DeliveryContext;
import transport.EventRecord;
import work.RetryJobService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DefaultTransportSchedulerTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final DeliveryContext context = new DeliveryContext("cct");
    private final EventRecord event = new EventRecord();
    private final EventRecord prepared = new EventRecord();
    private final List<Object> saved = new ArrayList<>();
    private final List<Exception> reported = new ArrayList<>();
    /**
     * Stands in for preparation: it maps the test event to prepared and anything else to null.
     * Tests replace it to fail.
     */
    private Backend backend = e -> e == event ? prepared : null;
    /**
     * Records the context, then the event, so one save adds two entries.
     */
    private EventRepository store = (c, e) -> Collections.addAll(saved, c, e);

    private void send(DeliveryContext target) {
        // The same 30 000 ms settings feed the scheduling config, so the job's minimum latency
        // must equal it.
        RuntimeSettings settings = new RuntimeSettings(30_000);
        SchedulerFactory schedulers = SchedulerFactory.create(() -> app, () -> store, SchedulingConfigFactory.create(() -> settings), () -> settings);
        // Runnable::run runs the work inline, so saves, jobs and callbacks are all in place when
        // send returns.
        DefaultTransportSchedulerFactory.create(() -> Runnable::run, () -> name -> "cct".equals(name) ? backend : null,
                schedulers, () -> store, CriticalSectionGuard::new).get().send(target, event, reported::add);
    }

    private List<JobInfo> pendingJobs() {
        return ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs();
    }

    @Test
    public void sendSavesPreparedEventAndSchedulesRetry() {
        send(context);
        // On success the callback receives null.
        assertEquals(Collections.singletonList(null), reported);
        assertEquals(List.of(context, prepared), saved);
        assertEquals(1, pendingJobs().size());
        JobInfo job = pendingJobs().get(0);
        // The job id comes from the delivery context, and the extras name the backend and attempt
        // 1.
        assertEquals(SchedulerModule.jobId(context), job.getId());
        assertEquals(RetryJobService.class.getName(), job.getService().getClassName());
        assertEquals("cct", job.getExtras().getString(SchedulerModule.EXTRA_BACKEND));
        assertEquals(1, job.getExtras().getInt(SchedulerModule.EXTRA_ATTEMPT));
        assertEquals(30_000, job.getMinLatencyMillis());
    }

    @Test
    public void unregisteredBackendSavesNothing() {
        send(new DeliveryContext("unknown"));
        assertEquals(1, reported.size());
        assertTrue(reported.get(0) instanceof IllegalArgumentException);
        // The error message quotes the unknown backend's name.
        assertTrue(reported.get(0).getMessage().contains("'unknown'"));
        assertTrue(saved.isEmpty());
        assertTrue(pendingJobs().isEmpty());
    }

    @Test
    public void prepareOrSaveFailureReachesCallback() {
        // A failure while preparing, then one while saving, must each reach the callback once and
        // leave no job queued.
        backend = e -> { throw new IllegalStateException("prepare"); };
        send(context);
        backend = e -> prepared;
        store = (c, e) -> { throw new IllegalStateException("save"); };
        send(context);
        assertEquals("prepare", reported.get(0).getMessage());
        assertEquals("save", reported.get(1).getMessage());
        assertEquals(2, reported.size());
        assertTrue(pendingJobs().isEmpty());
    }
}
