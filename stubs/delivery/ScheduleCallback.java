// Stand-in for the delivery library's callback that reports how scheduling an event ended.
package delivery;

public interface ScheduleCallback {
    /** A null error means the event was scheduled. */
    void onScheduled(Exception error);
}
