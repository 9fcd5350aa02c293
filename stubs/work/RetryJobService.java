// Stand-in for the transport library's JobService that runs a scheduled delivery retry;
// delivery itself is outside this project, so the job ends at once.
package work;

import android.app.job.JobParameters;
import android.app.job.JobService;

public class RetryJobService extends JobService {
    @Override
    public boolean onStartJob(JobParameters params) {
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
