package transport.event;

/**
 * Told once a scheduled event has been handed on; error is null on success.
 */
public interface TransportScheduleCallback {
    void onSchedule(Exception error);
}
