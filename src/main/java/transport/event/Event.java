/*
 * Abstract event with an optional code, a payload and a priority. Each factory builds an EventImpl
 * with a null code and one fixed priority. A null payload fails with a NullPointerException from
 * the implementation constructor.
 */
package transport.event;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class Event<T> {
    public static <T> Event<T> ofDefaultPriority(T payload) {
        return new EventImpl<>(null, payload, Priority.DEFAULT);
    }

    public static <T> Event<T> ofVeryLowPriority(T payload) {
        return new EventImpl<>(null, payload, Priority.VERY_LOW);
    }

    public static <T> Event<T> ofHighestPriority(T payload) {
        return new EventImpl<>(null, payload, Priority.HIGHEST);
    }

    public abstract Integer code();

    public abstract T payload();

    public abstract Priority priority();
}
