package auth.flow;

import java.util.Date;

import okhttp3.Response;

public class TimedResponse<T> {

    public final long timestamp;
    public final long systemUptime;
    public final T value;

    public TimedResponse(final T value, final long localTime, final long serverTime) {
        super();
        this.value = value;
        this.timestamp = localTime;
        this.systemUptime = serverTime;
    }

    /**
     * serverTime is the Date header in epoch milliseconds, or -1 when the header is absent or
     * unreadable; localTime is stored as given.
     */
    public static <T> TimedResponse<T> from(final Response res, final long localTime, final T value) {
        String dateHeader = res.header("Date");
        long serverTime;
        if (dateHeader != null) {
            Date serverDate = res.headers().getDate("Date");
            serverTime = serverDate != null ? serverDate.getTime() : -1L;
        } else {
            serverTime = -1L;
        }
        return new TimedResponse<>(value, localTime, serverTime);
    }
}
