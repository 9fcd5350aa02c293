package app.transport.scheduling;

import settings.RuntimeSettings;

import work.SchedulerConfig;

/**
 * Builds the SchedulerConfig from the runtime settings.
 */
public final class ConfigModule {
    private ConfigModule() {
    }

    public static SchedulerConfig create(RuntimeSettings settings) {
        return new SchedulerConfig(settings.retryDelayMillis());
    }
}
