/*
 * Writes a Date to JSON as a coarse Chinese relative-age label instead of a timestamp, measuring
 * back from the end of the current day in the default time zone.
 */
package com.obtaza.framework.json;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonProcessingException;
import org.codehaus.jackson.map.JsonSerializer;
import org.codehaus.jackson.map.SerializerProvider;

public class JsonDateTypeSerializer extends JsonSerializer<Date> {

    @Override
    public void serialize(Date value, JsonGenerator jgen, SerializerProvider provider) throws IOException, JsonProcessingException {
        // The reference point is 23:59:59 today, with milliseconds left at their current value. A
        // date 36 hours earlier gives a span of 1.5 days and lands in the second bucket; a date
        // after the reference gives a negative span and lands in the first.
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 23);
        today.set(Calendar.MINUTE, 59);
        today.set(Calendar.SECOND, 59);
        long span = today.getTimeInMillis() - value.getTime();
        if (span < 60 * 60 * 24 * 1000) {
            jgen.writeString("今天");
        } else if (span < (60 * 60 * 24 * 2 * 1000)) {
            jgen.writeString("昨天");
        } else if (span < (60 * 60 * 24 * 3 * 1000)) {
            jgen.writeString("前天");
        } else if (span < (60 * 60 * 24 * 7 * 1000)) {
            jgen.writeString("一周前");
        } else if (span < (60L * 60 * 24 * 30 * 1000)) {
            jgen.writeString("一月前");
        } else {
            jgen.writeString("一年前");
        }
    }
}
