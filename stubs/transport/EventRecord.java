// Stand-in for the transport library's event record, handed unchanged between its parts.
package transport;

public final class EventRecord {
}
