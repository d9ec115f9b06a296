/*
 * Kryo serializer that stores a threeten Duration as one long of seconds.
 */
package fr.zenleria.flux.go.cache.time;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.Serializer;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;

import org.threeten.bp.Duration;

public final class DurationSerializer extends Serializer<Duration> {
    @Override
    public Duration read(Kryo kryo, Input input, Class<Duration> type) {
        try {
            long seconds = input.readLong();
            // Only the seconds count was written, so the value is rebuilt from it alone; a
            // Duration of 90 seconds round-trips as 90.
            Duration duration = Duration.ofSeconds(seconds);
            return duration;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void write(Kryo kryo, Output output, Duration duration) {
        output.writeLong(duration.getSeconds());
    }
}
