/*
 * Returns a RetryScheduler lambda that, for each delivery context and attempt number, schedules a
 * job on RetryJobService with the backend name and attempt in its extras and a delay taken from
 * the SchedulerConfig.
 */
package app.transport.scheduling;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.PersistableBundle;

import persistence.EventRepository;

import settings.RuntimeSettings;

import transport.DeliveryContext;

import work.RetryJobService;
import work.RetryScheduler;
import work.SchedulerConfig;

/**
 * Builds the RetryScheduler that schedules each retry through Android's JobScheduler.
 */
public final class SchedulerModule {
    /**
     * Extras keys the scheduled job carries; whatever reads the job back must use the same
     * strings.
     */
    public static final String EXTRA_BACKEND = "backendName";
    public static final String EXTRA_ATTEMPT = "attemptNumber";

    private SchedulerModule() {
    }

    public static RetryScheduler create(Context context, EventRepository eventStore, SchedulerConfig config, RuntimeSettings settings) {
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        ComponentName service = new ComponentName(context, RetryJobService.class);
        return (transportContext, attempt) -> {
            PersistableBundle extras = new PersistableBundle();
            extras.putString(EXTRA_BACKEND, transportContext.backendName());
            extras.putInt(EXTRA_ATTEMPT, attempt);
            // One job per delivery context: a new retry for the context replaces the pending one.
            jobScheduler.schedule(new JobInfo.Builder(jobId(transportContext), service)
                    .setMinimumLatency(config.delayMillis())
                    .setExtras(extras)
                    .build());
        };
    }

    public static int jobId(DeliveryContext transportContext) {
        // Only the backend name is hashed, so contexts with the same backend name share one job
        // id, as do any two names with equal hashes.
        return transportContext.backendName().hashCode();
    }
}
