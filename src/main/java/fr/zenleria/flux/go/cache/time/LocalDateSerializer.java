/*
 * Kryo serializer that writes a LocalDate as three ints (year, month and day) and reads them back.
 */
package fr.zenleria.flux.go.cache.time;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.Serializer;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;

import org.threeten.bp.LocalDate;

public final class LocalDateSerializer extends Serializer<LocalDate> {
    @Override
    public LocalDate read(Kryo kryo, Input input, Class<LocalDate> type) {
        try {
            var year = input.readInt();
            var month = input.readInt();
            var day = input.readInt();
            // Reads must follow write's field order. An invalid stored value such as month 13
            // makes LocalDate.of throw, and that is rethrown wrapped in RuntimeException.
            var date = LocalDate.of(year, month, day);
            return date;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void write(Kryo kryo, Output output, LocalDate date) {
        output.writeInt(date.getYear());
        output.writeInt(date.getMonthValue());
        output.writeInt(date.getDayOfMonth());
    }
}
