// Stand-in for the transport library's runtime settings: the delay before a delivery retry.
package settings;

public record RuntimeSettings(long retryDelayMillis) {
}
