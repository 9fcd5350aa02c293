// Stand-in for the transport library's scheduler configuration: the delay before a retry.
package work;

public record SchedulerConfig(long delayMillis) {
}
