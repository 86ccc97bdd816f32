/*
 * Gives the current time as an SQL Timestamp, to the millisecond.
 */
package nc.core.systemutil.utils;

import java.sql.Timestamp;

public class DateUtils {

    public static Timestamp nowTimeStamp() {
        return new Timestamp(System.currentTimeMillis());
    }
}
