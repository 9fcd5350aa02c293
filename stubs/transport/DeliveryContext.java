// Stand-in for the transport library's delivery context: the backend an event goes to.
package transport;

public record DeliveryContext(String backendName) {
}
