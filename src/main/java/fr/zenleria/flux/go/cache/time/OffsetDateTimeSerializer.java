/*
 * Kryo serializer for OffsetDateTime: six int fields as in the local serializer, then the offset's
 * string id, read back in that order and recombined.
 */
package fr.zenleria.flux.go.cache.time;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.Serializer;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;

import org.threeten.bp.LocalDateTime;
import org.threeten.bp.OffsetDateTime;
import org.threeten.bp.ZoneOffset;

public final class OffsetDateTimeSerializer extends Serializer<OffsetDateTime> {
    @Override
    public OffsetDateTime read(Kryo kryo, Input input, Class<OffsetDateTime> type) {
        try {
            var year = input.readInt();
            var month = input.readInt();
            var day = input.readInt();
            var hour = input.readInt();
            var minute = input.readInt();
            var second = input.readInt();
            var offsetId = input.readString();
            LocalDateTime dateTime = LocalDateTime.of(year, month, day, hour, minute, second);
            // ZoneOffset.of parses the id written by getId, such as "+02:00", or "Z" for zero
            // offset. A malformed id or out-of-range field throws, and that is wrapped in
            // RuntimeException.
            OffsetDateTime offsetDateTime = OffsetDateTime.of(dateTime, ZoneOffset.of(offsetId));
            return offsetDateTime;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void write(Kryo kryo, Output output, OffsetDateTime dateTime) {
        output.writeInt(dateTime.getYear());
        output.writeInt(dateTime.getMonthValue());
        output.writeInt(dateTime.getDayOfMonth());
        output.writeInt(dateTime.getHour());
        output.writeInt(dateTime.getMinute());
        output.writeInt(dateTime.getSecond());
        // The offset is stored by id rather than by seconds, so read must parse it with
        // ZoneOffset.of.
        ZoneOffset offset = dateTime.getOffset();
        output.writeString(offset.getId());
    }
}
