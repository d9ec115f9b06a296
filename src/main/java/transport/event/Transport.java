/*
 * Sends events of one payload type, either right away or scheduled with a callback.
 */
package transport.event;

public interface Transport<T> {
    void send(Event<T> event);

    void schedule(Event<T> event, TransportScheduleCallback callback);
}
