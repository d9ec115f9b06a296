package fr.zenleria.flux.go.cache.time;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.Serializer;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;

import org.threeten.bp.LocalDateTime;

/**
 * Kryo serializer that writes a LocalDateTime as six ints, the date fields followed by hour,
 * minute and second, and reads them in the same order.
 */
public final class LocalDateTimeSerializer extends Serializer<LocalDateTime> {
    @Override
    public LocalDateTime read(Kryo kryo, Input input, Class<LocalDateTime> type) {
        try {
            var year = input.readInt();
            var month = input.readInt();
            var day = input.readInt();
            var hour = input.readInt();
            var minute = input.readInt();
            var second = input.readInt();
            // Only whole seconds are stored, so the value read back has zero nanoseconds. An
            // out-of-range field such as hour 24 throws and is wrapped in RuntimeException.
            LocalDateTime date = LocalDateTime.of(year, month, day, hour, minute, second);
            return date;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void write(Kryo kryo, Output output, LocalDateTime dateTime) {
        // write and read must change together, since the stream carries no field tags.
        output.writeInt(dateTime.getYear());
        output.writeInt(dateTime.getMonthValue());
        output.writeInt(dateTime.getDayOfMonth());
        output.writeInt(dateTime.getHour());
        output.writeInt(dateTime.getMinute());
        output.writeInt(dateTime.getSecond());
    }
}
