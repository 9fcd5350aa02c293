// Stand-in for the transport library's service type; only its name is used (for the logger).
package transport;

public interface TransportService {
}
