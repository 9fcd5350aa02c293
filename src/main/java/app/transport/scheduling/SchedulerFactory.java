/*
 * Builds the RetryScheduler binding from four instance sources: the Android context, the event
 * repository, the scheduler configuration and the runtime settings. get reads each source once per
 * call and hands the instances to newScheduler, which delegates construction to
 * SchedulerModule.create and passes the result through Checks.notNull before returning it. create
 * is a static shortcut for the constructor, so callers can build the factory without naming it.
 */
package app.transport.scheduling;

import binding.BindingFactory;
import binding.Checks;

import work.RetryScheduler;
import work.SchedulerConfig;

import persistence.EventRepository;

import settings.RuntimeSettings;

import android.content.Context;

import di.InstanceSource;

public final class SchedulerFactory implements BindingFactory<RetryScheduler> {
    public final InstanceSource<Context> contextProvider;
    public final InstanceSource<EventRepository> storeProvider;
    public final InstanceSource<SchedulerConfig> eventConfigProvider;
    public final InstanceSource<RuntimeSettings> configProvider;

    public SchedulerFactory(InstanceSource<Context> contextProvider, InstanceSource<EventRepository> storeProvider, InstanceSource<SchedulerConfig> eventConfigProvider, InstanceSource<RuntimeSettings> configProvider) {
        this.contextProvider = contextProvider;
        this.storeProvider = storeProvider;
        this.eventConfigProvider = eventConfigProvider;
        this.configProvider = configProvider;
    }

    public static SchedulerFactory create(InstanceSource<Context> contextProvider, InstanceSource<EventRepository> storeProvider, InstanceSource<SchedulerConfig> eventConfigProvider, InstanceSource<RuntimeSettings> configProvider) {
        return new SchedulerFactory(contextProvider, storeProvider, eventConfigProvider, configProvider);
    }

    @Override // InstanceSource
    public RetryScheduler get() {
        // Sources are read on every call, so each call builds a fresh scheduler from whatever
        // instances they give at that moment.
        return newScheduler(this.contextProvider.get(), this.storeProvider.get(), this.eventConfigProvider.get(), this.configProvider.get());
    }

    public static RetryScheduler newScheduler(Context context, EventRepository eventStore, SchedulerConfig config, RuntimeSettings settings) {
        // SchedulerModule.create gets the store, config and settings in this order alongside the
        // context.
        return Checks.notNull(SchedulerModule.create(context, eventStore, config, settings));
    }
}
