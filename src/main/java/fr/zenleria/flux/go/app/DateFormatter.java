/*
 * Turns OffsetDateTime values into display strings and parses stored timestamps back.
 * formatRelative picks one of three forms by comparing the date with today and yesterday. Both
 * formatRelative and formatWithStyle rely on formatTime, which uses the context's time format and
 * swaps the colon for "h" when the device language is French. parseDateTime reads text that
 * carries no zone and pins it to the system default zone.
 */
package fr.zenleria.flux.go.app;

import android.content.Context;

import fr.zenleria.lite.R;

import java.text.DateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import kotlin.text.Regex;
import kotlin.text.StringsKt;

import org.threeten.bp.LocalDateTime;
import org.threeten.bp.OffsetDateTime;
import org.threeten.bp.ZoneId;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.format.FormatStyle;
import org.threeten.bp.temporal.ChronoUnit;

/**
 * Handles date formatting and parsing operations in one place.
 */
public final class DateFormatter {

    public static final DateFormatter INSTANCE = new DateFormatter();

    private DateFormatter() {
    }

    /**
     * Both sides are truncated to midnight in their own offsets and then compared as instants, so
     * a value at an offset other than the system's may not count as today.
     */
    private final boolean isToday(OffsetDateTime dateTime) {
        ChronoUnit days = ChronoUnit.DAYS;
        return dateTime.truncatedTo(days).isEqual(
                OffsetDateTime.now().truncatedTo(days));
    }

    private final boolean isYesterday(OffsetDateTime dateTime) {
        ChronoUnit days = ChronoUnit.DAYS;
        return dateTime.truncatedTo(days).isEqual(
                OffsetDateTime.now().minusDays(1L).truncatedTo(days));
    }

    /**
     * Formats the time of day with the device's time format; in French the
     * separator is replaced by "h" (e.g. 10h30).
     */
    private final String formatTime(OffsetDateTime dateTime, Context context) {
        // Only hour and minute are copied onto the current Calendar, so the output follows the
        // device's 12 or 24 hour setting, for example 10:30 or 10:30 AM.
        DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(context);
        int hour = dateTime.getHour();
        int minute = dateTime.getMinute();
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minute);
        String hourStr = timeFormat.format(cal.getTime());
        Locale locale = Locale.FRANCE;
        String language = locale.getDisplayLanguage();
        Locale defaultLocale = Locale.getDefault();
        // Both display names are rendered in the default locale, so this holds only when the
        // device language is French; "10:30" then becomes "10h30".
        if (language.equals(defaultLocale.getDisplayLanguage())) {
            hourStr = new Regex("[:]").replace(hourStr, "h");
        }
        return hourStr;
    }

    /**
     * Formats the date/time to only display a date like: 05/10/2016.
     */
    public String formatDate(OffsetDateTime dateTime) {
        return dateTime.format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
    }

    public String formatRelative(OffsetDateTime dateTime, Context context) {
        String formatted;
        if (isToday(dateTime)) {
            formatted = formatTime(dateTime, context);
        } else {
            if (isYesterday(dateTime)) {
                formatted = context.getString(R.string.common_yesterday);
            } else {
                formatted = DateTimeFormatter.ofLocalizedDate(FormatStyle.SHORT).withLocale(Locale.getDefault()).format(dateTime);
            }
        }
        return formatted;
    }

    public String formatWithStyle(OffsetDateTime dateTime, Context context, FormatStyle formatStyle) {
        String datePart = DateTimeFormatter.ofLocalizedDate(formatStyle).withLocale(Locale.getDefault()).format(dateTime);
        String timePart = formatTime(dateTime, context);
        // For datePart "mardi 4 octobre 2016" and timePart "10h30" this gives "Mardi 4 octobre
        // 2016 à 10h30" once capitalised.
        String format = String.format("%1$s à %2$s", Arrays.copyOf(new Object[]{datePart, timePart}, 2));
        return StringsKt.capitalize(format);
    }

    /**
     * Parses the given String into a OffsetDateTime object in the system default zone
     *
     * @param string A formatted date of 'yyyy-MM-dd HH:mm:ss'
     */
    public OffsetDateTime parseDateTime(String string) {
        // Text that does not match the pattern throws DateTimeParseException.
        return LocalDateTime.parse(string, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
        ).atZone(ZoneId.systemDefault()
        ).toOffsetDateTime();
    }
}
