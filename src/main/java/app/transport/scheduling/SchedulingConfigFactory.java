/*
 * Supplies the SchedulerConfig binding: get reads the runtime settings from its source on each
 * call and builds the config with ConfigModule.create, passing the result through Checks.notNull.
 */
package app.transport.scheduling;

import binding.BindingFactory;
import binding.Checks;

import di.InstanceSource;

import settings.RuntimeSettings;

import work.SchedulerConfig;

public final class SchedulingConfigFactory implements BindingFactory<SchedulerConfig> {
    public final InstanceSource<RuntimeSettings> configProvider;

    public SchedulingConfigFactory(InstanceSource<RuntimeSettings> configProvider) {
        this.configProvider = configProvider;
    }

    public static SchedulingConfigFactory create(InstanceSource<RuntimeSettings> configProvider) {
        return new SchedulingConfigFactory(configProvider);
    }

    @Override // InstanceSource
    public SchedulerConfig get() {
        return provideConfig(this.configProvider.get());
    }

    /**
     * Usable without a factory when the settings are already at hand.
     */
    public static SchedulerConfig provideConfig(RuntimeSettings settings) {
        return Checks.notNull(ConfigModule.create(settings));
    }
}
