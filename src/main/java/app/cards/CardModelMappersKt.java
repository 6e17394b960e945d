/*
 * Converts card data between the app's models and the sia API models, and holds small date and
 * config helpers. Request and authorization objects are copied field by field. Card list queries
 * become string maps of request parameters. Dates move between LocalDate, epoch millis and display
 * or API strings.
 */
package app.cards;

import app.error.LocalDateValue;
import app.state.TransactionUtilsKt;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.collections.builders.MapBuilder;
import kotlin.time.DurationKt;
import kotlin.time.DurationUnit;
import query.CardListQuery;
import sm.bkn301.tpay.api.services.sia.model.ChangeElmeVexRequest;
import sm.bkn301.tpay.api.services.sia.model.ElmeVexReq;
import sm.bkn301.tpay.data.model.card.AuthCategory;
import sm.bkn301.tpay.data.model.card.AuthChannel;
import sm.bkn301.tpay.data.model.card.AuthCountry;
import sm.bkn301.tpay.data.model.card.CardElmeVex;
import sm.bkn301.tpay.firebase.RemoteConfigData;

public final class CardModelMappersKt {

    public static final ChangeElmeVexRequest toApiRequest(sm.bkn301.tpay.data.model.card.ChangeElmeVexRequest request) {
        int cardId = request.getCardId();
        Iterable<CardElmeVex> limits = request.getLimits();
        // Capacity is the number of limits when the iterable is a collection, otherwise 10. Each
        // limit keeps its order and sends its type's value, its value and its maximum.
        ArrayList<ElmeVexReq> list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(limits, 10));
        for (CardElmeVex limit : limits) {
            list.add(new ElmeVexReq(limit.getType().getValue(), limit.getValue(), limit.getMaxValue()));
        }
        return new ChangeElmeVexRequest(cardId, list);
    }

    /**
     * Boolean.TRUE.equals turns a null flag from the API into false, so a missing authorization
     * reads as not allowed.
     */
    public static final AuthCountry toAuthCountry(sm.bkn301.tpay.api.services.sia.model.AuthCountry country) {
        int authId = country.id;
        return new AuthCountry(
                authId,
                Boolean.TRUE.equals(country.authSM),
                Boolean.TRUE.equals(country.authIT),
                Boolean.TRUE.equals(country.authEU),
                Boolean.TRUE.equals(country.authRestWorld));
    }

    public static final AuthChannel toAuthChannel(sm.bkn301.tpay.api.services.sia.model.AuthChannel channel) {
        int authId = channel.id;
        return new AuthChannel(
                authId,
                Boolean.TRUE.equals(channel.authPOS),
                Boolean.TRUE.equals(channel.authATM),
                Boolean.TRUE.equals(channel.authOnline));
    }

    /**
     * cardId and size are always sent. index, order, search and id are added only when set. An
     * order number becomes two parameters: the sort field name and a descending flag, both derived
     * by TransactionUtilsKt.
     */
    public static final Map<String, String> toQueryMap(CardListQuery query) {
        MapBuilder<String, String> map = new MapBuilder<>();
        map.put("cardId", String.valueOf(query.cardId));
        Number index = query.index;
        if (index != null) {
            map.put("index", String.valueOf(index.intValue()));
        }
        map.put("size", String.valueOf(query.size));
        Number order = query.order;
        if (order != null) {
            int orderValue = order.intValue();
            map.put("order", TransactionUtilsKt.toSortField(orderValue));
            map.put("orderDesc", String.valueOf(TransactionUtilsKt.isSortDescending(orderValue)));
        }
        String search = query.search;
        if (search != null) {
            map.put("search", search);
        }
        Number id = query.id;
        if (id != null) {
            map.put("id", String.valueOf(id.intValue()));
        }
        return MapsKt.build(map);
    }

    public static final AuthCategory toAuthCategory(sm.bkn301.tpay.api.services.sia.model.AuthCategory category) {
        int authId = category.id;
        return new AuthCategory(
                authId,
                Boolean.TRUE.equals(category.authFreeTime),
                Boolean.TRUE.equals(category.authFlights),
                Boolean.TRUE.equals(category.authHotels),
                Boolean.TRUE.equals(category.authRents));
    }

    public static final String toApiDateTime(LocalDateValue value) {
        // Only the date part is formatted. The time is fixed text, so no time zone conversion is
        // applied to the value.
        return DateTimeFormatter.ofPattern("yyyy-MM-dd").format(value.date) + "T00:00:00.000Z";
    }

    public static final boolean isUpdateRequired(RemoteConfigData data) {
        // True only when the configured minimum release is above 106, this build's release.
        return data.getAppMinRelease() > 106L;
    }

    /**
     * Twenty minutes as a Kotlin Duration, which Java sees as its raw long value.
     */
    public static final long limit() {
        return DurationKt.toDuration(20, DurationUnit.MINUTES);
    }

    public static final long toEpochMillis(LocalDate date) {
        // Uses the device's default zone, so the result is local midnight of that date.
        // toLocalDate below reverses it in the same zone.
        return date.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    public static final LocalDate toLocalDate(long millis) {
        return Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    public static final String formatDate(LocalDate date) {
        // Formatted in the default locale's medium date style, through local-midnight millis.
        return DateFormat.getDateInstance().format(new Date(toEpochMillis(date)));
    }

    public static final String formatISODate(long millis) {
        // Year, month and day come from the millis in UTC, the date picker's zone, and the time is
        // always written as midnight with a Z suffix.
        Date source = new Date(millis);
        // Unlike toEpochMillis, this reads the millis in UTC. Local-midnight millis from a zone
        // ahead of UTC fall on the previous UTC day. In UTC+2, local midnight is 22:00 UTC the day
        // before, so that earlier day is written.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy", Locale.getDefault());
        SimpleDateFormat monthFormat = new SimpleDateFormat("MM", Locale.getDefault());
        SimpleDateFormat dayFormat = new SimpleDateFormat("dd", Locale.getDefault());
        TimeZone utc = TimeZone.getTimeZone("UTC");
        dateFormat.setTimeZone(utc);
        monthFormat.setTimeZone(utc);
        dayFormat.setTimeZone(utc);

        String date = dateFormat.format(source);
        String month = monthFormat.format(source);
        String day = dayFormat.format(source);
        return date + "-" + month + "-" + day + "T00:00:00.000Z";
    }
}
