/*
 * Builds DefaultTransportScheduler instances for dependency injection from five instance sources:
 * executor, backend lookup, retry scheduler, event repository and critical-section guard. get asks
 * every source for its current instance on each call and builds a new scheduler from them, so
 * whether those parts are shared depends on the sources. create is a static shortcut for the
 * constructor, and newDefaultTransportScheduler builds a scheduler directly from ready instances
 * without going through any source.
 */
package app.transport.scheduling;

import binding.BindingFactory;

import backend.BackendLookup;

import persistence.EventRepository;

import sync.CriticalSectionGuard;

import work.RetryScheduler;

import di.InstanceSource;

import java.util.concurrent.Executor;

public final class DefaultTransportSchedulerFactory implements BindingFactory<DefaultTransportScheduler> {
    public final InstanceSource<Executor> executorProvider;
    public final InstanceSource<BackendLookup> backendRegistryProvider;
    public final InstanceSource<RetryScheduler> schedulerProvider;
    public final InstanceSource<EventRepository> eventStoreProvider;
    public final InstanceSource<CriticalSectionGuard> guardProvider;

    public DefaultTransportSchedulerFactory(InstanceSource<Executor> executorProvider, InstanceSource<BackendLookup> backendRegistryProvider, InstanceSource<RetryScheduler> schedulerProvider, InstanceSource<EventRepository> eventStoreProvider, InstanceSource<CriticalSectionGuard> guardProvider) {
        this.executorProvider = executorProvider;
        this.backendRegistryProvider = backendRegistryProvider;
        this.schedulerProvider = schedulerProvider;
        this.eventStoreProvider = eventStoreProvider;
        this.guardProvider = guardProvider;
    }

    public static DefaultTransportSchedulerFactory create(InstanceSource<Executor> executorProvider, InstanceSource<BackendLookup> backendRegistryProvider, InstanceSource<RetryScheduler> schedulerProvider, InstanceSource<EventRepository> eventStoreProvider, InstanceSource<CriticalSectionGuard> guardProvider) {
        return new DefaultTransportSchedulerFactory(executorProvider, backendRegistryProvider, schedulerProvider, eventStoreProvider, guardProvider);
    }

    /**
     * Each call returns a new scheduler; nothing is cached here.
     */
    @Override // InstanceSource
    public DefaultTransportScheduler get() {
        return newDefaultTransportScheduler(this.executorProvider.get(), this.backendRegistryProvider.get(), this.schedulerProvider.get(), this.eventStoreProvider.get(), this.guardProvider.get());
    }

    /**
     * Passes the arguments straight to the constructor in the same order, with no checks of its
     * own.
     */
    public static DefaultTransportScheduler newDefaultTransportScheduler(Executor executor, BackendLookup backendRegistry, RetryScheduler scheduler, EventRepository eventStore, CriticalSectionGuard guard) {
        return new DefaultTransportScheduler(executor, backendRegistry, scheduler, eventStore, guard);
    }
}
