package auth.flow;

import java.util.Date;

import db.HttpDates;
import net.HttpResult;

public class TimedResponse<T> {

    public final long localTime;
    public final long serverTime;
    public final T value;

    public TimedResponse(final T value, final long localTime, final long serverTime) {
        super();
        this.value = value;
        this.localTime = localTime;
        this.serverTime = serverTime;
    }

    /**
     * serverTime is the Date header in epoch milliseconds, or -1 when the header is absent or
     * HttpDates.parse returns null; localTime is stored as given.
     */
    public static <T> TimedResponse<T> wrap(final HttpResult res, final long localTime, final T value) {
        String dateHeader = res.headers.get("Date");
        long serverTime;
        if (dateHeader != null) {
            Date serverDate = HttpDates.parse(dateHeader);
            serverTime = serverDate != null ? serverDate.getTime() : -1L;
        } else {
            serverTime = -1L;
        }
        return new TimedResponse<>(value, localTime, serverTime);
    }
}
