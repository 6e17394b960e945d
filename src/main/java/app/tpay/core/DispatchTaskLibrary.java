/*
 * One class stands in for many small callbacks: each constructor stores a kind number and a target
 * object, and each interface method switches on kind, casts target and works on it. The run method
 * holds the heaviest branches: decoding event rows from database cursors, executing an SQL
 * statement followed by a purge of events with many attempts, grouping event records by a numeric
 * key into a caller's map, and sending one gzipped JSON upload over HTTP. The other methods build
 * a query snapshot, wrap a config fetch result, supply a limits state or a new HTTP call, load
 * stored config, or reschedule active delivery contexts. Both fields are final, so an instance
 * does the same kind of work on every call.
 */
package app.tpay.core;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import eventstore.ConfigStore;
import eventstore.EventStore;
import eventstore.EventStoreHelper;
import packs.PackState;
import packs.PackTask;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import json.JsonParser;
import json.JsonResult;
import json.EventPayload;
import firestorecore.SnapshotView;
import events.EventQuery;
import events.EventRepository;
import events.EventsConfig;
import events.LimitsRepository;
import http.CacheRequest;
import http.HttpClient;
import http.HttpResult;
import logging.ViewBindings;
import cct.TransportBackend;
import encoding.PayloadEncoder;
import encoding.EncodingException;
import jsonencoding.EncoderConfig;
import jsonencoding.EncoderSettings;
import jsonencoding.JsonEventWriter;
import format.PayloadFormat;
import scheduling.EventDispatcher;
import delivery.DeliveryContext;
import sync.SyncGuard;
import tasks.AsyncResult;
import tasks.AsyncResults;
import tasks.ResultContinuation;
import tasks.SuccessStep;
import suppliers.CachedSupplier;
import suppliers.ValueSupplier;
import sheets.ActionSheet;
import configfetch.ConfigUpdate;
import app.async.Provider;
import network.CallFactory;

/**
 * The library callbacks (datatransport's upload and event store, Remote Config, Firestore, the HTTP
 * stack's call factory) that R8 merged into DispatchTask with the app's and the SCA SDK engine's.
 * Left out of the build: they call into those libraries' internals, which the project doesn't have.
 */
public final class DispatchTaskLibrary
implements CoreComponent.Listener, SyncGuard.Section, EventStore.EventListener, EventStore.Transform, ResultContinuation, ValueSupplier, CachedSupplier, PackTask.Callback, SuccessStep, Provider, CallFactory, ActionSheet.Callback {
    /**
     * Set once by the constructor; picks the branch in run, get and produce, e.g. 1 for the HTTP
     * upload, 6 for the SQL statement, 7 for grouping rows into a map.
     */
    public final int kind;
    /**
     * Each branch casts this to its own expected type, so a kind paired with a target of another
     * type fails with ClassCastException at the cast.
     */
    public final Object target;

    /**
     * Dispatches on kind; any Throwable, checked or not, leaves through sneakyThrow, so callers
     * see the original exception rather than a wrapper.
     */
    @Override
    public Object run(Object object) {
        try {
            switch (this.kind) {
                // Reached for kind 11 and for any kind without a case here: the EventQuery parses
                // the blob in column 0 of the row the cursor already sits on.
                default: {
                    EventQuery eventQuery = (EventQuery)this.target;
                    Cursor cursor = (Cursor)object;
                    Objects.requireNonNull(eventQuery);
                    return eventQuery.parse(cursor.getBlob(0));
                }
                // Decodes one row: the int in column 0 and the blob in column 1 go to the
                // repository; the cursor must already sit on a row.
                case 10: {
                    EventRepository eventRepository = (EventRepository)this.target;
                    Cursor cursor = (Cursor)object;
                    Objects.requireNonNull(eventRepository);
                    return eventRepository.decode(cursor.getInt(0), cursor.getBlob(1));
                }
                // Groups the rows into the target map keyed by the long in column 0, each record
                // built from the strings in columns 1 and 2; e.g. rows (5,a,b) and (5,c,d) land in
                // one set under key 5. It returns null; the map holds the result.
                case 7: {
                    Map map = (Map)this.target;
                    Cursor cursor = (Cursor)object;
                    PayloadFormat payloadFormat = EventStore.DEFAULT_ENCODING;
                    // Reads from the cursor's current position onward, so a cursor still before
                    // its first row is read in full and one already moved skips the rows behind
                    // it.
                    while (cursor.moveToNext()) {
                        long l = cursor.getLong(0);
                        Set set = (Set)map.get(l);
                        // A key seen for the first time gets a new set stored in the map before
                        // the record is added.
                        if (set == null) {
                            set = new HashSet();
                            map.put(l, set);
                        }
                        set.add(new EventStore.EventRecord(cursor.getString(1), cursor.getString(2), null));
                    }
                    return null;
                }
                // Executes the target SQL on the database passed in, then deletes each event with
                // 16 or more attempts; try-with-resources closes each statement even when execute
                // throws.
                case 6: {
                    String string = (String)this.target;
                    SQLiteDatabase sQLiteDatabase = (SQLiteDatabase)object;
                    PayloadFormat payloadFormat = EventStore.DEFAULT_ENCODING;
                    try (SQLiteStatement statement = sQLiteDatabase.compileStatement(string)) {
                        statement.execute();
                    }
                    // Runs after the caller's statement, so it sees that statement's changes to
                    // num_attempts within the same call.
                    try (SQLiteStatement purgeStatement = sQLiteDatabase.compileStatement("DELETE FROM events WHERE num_attempts >= 16")) {
                        purgeStatement.execute();
                    }
                    return null;
                }
                // Sends one upload request and turns its outcome into a TransportResponse of
                // status code, redirect URL if any, and a wait time in millis taken from the reply
                // body.
                case 1: {
                    TransportBackend transportBackend = (TransportBackend)this.target;
                    TransportBackend.TransportRequest transportRequest = (TransportBackend.TransportRequest)object;
                    Objects.requireNonNull(transportBackend);
                    ViewBindings.debug("CctTransportBackend", "Making request to: %s", transportRequest.url);
                    HttpURLConnection httpURLConnection = (HttpURLConnection)transportRequest.url.openConnection();
                    // 30 seconds to connect; the read timeout comes from the backend.
                    httpURLConnection.setConnectTimeout(30000);
                    httpURLConnection.setReadTimeout(transportBackend.readTimeout);
                    httpURLConnection.setDoOutput(true);
                    // Redirects are not followed; a 301, 302 or 307 is returned below with its
                    // Location so the caller decides what to do.
                    httpURLConnection.setInstanceFollowRedirects(false);
                    httpURLConnection.setRequestMethod("POST");
                    httpURLConnection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", "3.0.0"));
                    // The body is sent as gzipped JSON, and a gzipped reply is accepted and
                    // unpacked below.
                    httpURLConnection.setRequestProperty("Content-Encoding", "gzip");
                    httpURLConnection.setRequestProperty("Content-Type", "application/json");
                    httpURLConnection.setRequestProperty("Accept-Encoding", "gzip");
                    String string = transportRequest.apiKey;
                    // The API key header is sent only when the request carries a key.
                    if (string != null) {
                        httpURLConnection.setRequestProperty("X-Goog-Api-Key", string);
                    }
                    // Three labeled blocks sort failures: breaking out of connectFailed answers
                    // 500, out of encodeFailed answers 400, and out of writeFailed rethrows the
                    // held failure so the catches after it sort it by type.
                    IOException connectException;
                    connectFailed: {
                        Exception encodeException;
                        encodeFailed: {
                            OutputStream outputStream;
                            Throwable writeFailure;
                            writeFailed: {
                                GZIPOutputStream gZIPOutputStream;
                                try {
                                    outputStream = httpURLConnection.getOutputStream();
                                    try {
                                        gZIPOutputStream = new GZIPOutputStream(outputStream);
                                    }
                                    catch (Throwable throwable) {
                                        writeFailure = throwable;
                                        break writeFailed;
                                    }
                                }
                                catch (ConnectException | UnknownHostException exception) {
                                    connectException = exception;
                                    break connectFailed;
                                }
                                catch (EncodingException | IOException exception) {
                                    encodeException = exception;
                                    break encodeFailed;
                                }
                                // Writes the payload as JSON through the gzip stream with the
                                // encoder's settings; finish and flush push every byte out before
                                // the gzip stream is closed.
                                try {
                                    PayloadEncoder payloadEncoder = transportBackend.encoder;
                                    EventPayload eventPayload = transportRequest.payload;
                                    BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter((OutputStream)gZIPOutputStream));
                                    EncoderConfig encoderConfig = (EncoderConfig)payloadEncoder;
                                    EncoderSettings encoderSettings = encoderConfig.settings;
                                    JsonEventWriter jsonEventWriter = new JsonEventWriter(bufferedWriter, encoderSettings.objectEncoders, encoderSettings.valueEncoders, encoderSettings.fallbackEncoder, encoderSettings.ignoreNullValues);
                                    jsonEventWriter.write(eventPayload, false);
                                    jsonEventWriter.finish();
                                    jsonEventWriter.jsonWriter.flush();
                                }
                                catch (Throwable throwable) {
                                    Throwable failure = throwable;
                                    try {
                                        gZIPOutputStream.close();
                                    }
                                    catch (Throwable closeFailure) {
                                        try {
                                            failure.addSuppressed(closeFailure);
                                        }
                                        catch (Throwable suppressFailure) {
                                            failure = suppressFailure;
                                        }
                                    }
                                    writeFailure = failure;
                                    break writeFailed;
                                }
                                // Closing the gzip stream writes its trailer; a failure here is
                                // sorted like a write failure.
                                try {
                                    gZIPOutputStream.close();
                                }
                                catch (Throwable throwable) {
                                    writeFailure = throwable;
                                    break writeFailed;
                                }
                                if (outputStream != null) {
                                    try {
                                        outputStream.close();
                                    }
                                    catch (ConnectException | UnknownHostException exception) {
                                        connectException = exception;
                                        break connectFailed;
                                    }
                                    catch (EncodingException | IOException exception) {
                                        encodeException = exception;
                                        break encodeFailed;
                                    }
                                }
                                // Reached only with the body fully written. This call waits for
                                // the reply; an IOException from it is not turned into 400 or 500
                                // but leaves run through sneakyThrow.
                                int n = httpURLConnection.getResponseCode();
                                ViewBindings.info("CctTransportBackend", "Status Code: " + n);
                                ViewBindings.info("CctTransportBackend", "Content-Type: " + httpURLConnection.getHeaderField("Content-Type"));
                                ViewBindings.info("CctTransportBackend", "Content-Encoding: " + httpURLConnection.getHeaderField("Content-Encoding"));
                                // E.g. a 302 whose Location names another URL returns (302, that
                                // URL, 0); a redirect without Location makes new URL throw, which
                                // leaves through sneakyThrow.
                                if (n == 302 || n == 301 || n == 307) {
                                    String string2 = httpURLConnection.getHeaderField("Location");
                                    return new TransportBackend.TransportResponse(n, new URL(string2), 0L);
                                }
                                // Any other non-200 status, including other 3xx codes, returns
                                // with no URL and no wait.
                                if (n != 200) {
                                    return new TransportBackend.TransportResponse(n, null, 0L);
                                }
                                InputStream inputStream = httpURLConnection.getInputStream();
                                TransportBackend.TransportResponse transportResponse;
                                try {
                                    // The reply is unzipped only when its Content-Encoding header
                                    // says gzip; otherwise it is parsed as it comes.
                                    InputStream object2 = "gzip".equals(httpURLConnection.getHeaderField("Content-Encoding")) ? new GZIPInputStream(inputStream) : inputStream;
                                    try {
                                        // Only waitMillis is kept from the parsed JSON; a parse
                                        // failure closes both streams and leaves run as an
                                        // exception, not as a status.
                                        long waitMillis = ((JsonResult)JsonParser.parse(new BufferedReader(new InputStreamReader(object2)))).waitMillis;
                                        transportResponse = new TransportBackend.TransportResponse(n, null, waitMillis);
                                    }
                                    catch (Throwable throwable) {
                                        if (object2 != null) {
                                            try {
                                                object2.close();
                                            }
                                            catch (Throwable closeFailure) {
                                                throwable.addSuppressed(closeFailure);
                                            }
                                        }
                                        throw throwable;
                                    }
                                    if (object2 != null) {
                                        object2.close();
                                    }
                                }
                                catch (Throwable throwable) {
                                    if (inputStream != null) {
                                        try {
                                            inputStream.close();
                                        }
                                        catch (Throwable closeFailure) {
                                            throwable.addSuppressed(closeFailure);
                                        }
                                    }
                                    throw throwable;
                                }
                                if (inputStream != null) {
                                    inputStream.close();
                                }
                                return transportResponse;
                            }
                            // Closes the raw output stream after a write failure, then rethrows
                            // the failure so the catches below turn it into a 500 or a 400; a
                            // Throwable of any other type leaves run.
                            try {
                                Throwable failure = writeFailure;
                                if (outputStream != null) {
                                    try {
                                        outputStream.close();
                                    }
                                    catch (Throwable closeFailure) {
                                        failure.addSuppressed(closeFailure);
                                    }
                                }
                                throw failure;
                            }
                            catch (ConnectException | UnknownHostException exception) {
                                connectException = exception;
                                break connectFailed;
                            }
                            catch (EncodingException | IOException exception) {
                                encodeException = exception;
                            }
                        }
                        // Encoding failures and I/O failures other than connection ones end here
                        // as a 400 response instead of an exception.
                        ViewBindings.error("CctTransportBackend", "Couldn't encode request, returning with 400", encodeException);
                        return new TransportBackend.TransportResponse(400, null, 0L);
                    }
                    // Connection failures end here as a 500 response.
                    ViewBindings.error("CctTransportBackend", "Couldn't open connection, returning with 500", connectException);
                    return new TransportBackend.TransportResponse(500, null, 0L);
                }
            }
        }
        catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Builds a QuerySnapshot from a new Query made from the target query's a and b, with the async
     * result's value as the snapshot view and b passed again.
     */
    @Override
    public Object convert(AsyncResult asyncResult) {
        Query query = (Query)this.target;
        return new QuerySnapshot(new Query(query.a, query.b), (SnapshotView)asyncResult.result(), query.b);
    }

    /**
     * Returns an already completed result holding the target fetch result itself; the argument is
     * only cast, so anything that isn't a ConfigUpdate fails with ClassCastException.
     */
    @Override
    public AsyncResult wrap(Object object) {
        com.google.firebase.remoteconfig.internal.a_2.a_3 fetchResult = (com.google.firebase.remoteconfig.internal.a_2.a_3)this.target;
        ConfigUpdate configUpdate = (ConfigUpdate)object;
        int[] switchMap = com.google.firebase.remoteconfig.internal.a_2.j;
        return AsyncResults.forValue(fetchResult);
    }

    /**
     * Kind 9 checks the repository is not null and returns a new limits state (true, 0, 0)
     * whatever it holds; any other kind treats target as a Provider of an HttpClient and returns a
     * new call from its request factory.
     */
    @Override
    public Object get() {
        switch (this.kind) {
            case 9: {
                LimitsRepository limitsRepository = (LimitsRepository)this.target;
                int n = EventsConfig.DEFAULT_VALUE;
                Objects.requireNonNull(limitsRepository);
                return new LimitsRepository.LimitsState(true, 0, 0);
            }
            default: {
                HttpClient httpClient = (HttpClient)((Provider)this.target).get();
                return httpClient.requestFactory.create();
            }
        }
    }

    /**
     * Kind 2 returns what the config store loads; every other kind, kind 3 among them, schedules
     * each active delivery context from the event store on the dispatcher's scheduler, passing 1,
     * and returns null.
     */
    @Override
    public Object produce() {
        switch (this.kind) {
            case 2: {
                return ((ConfigStore)this.target).load();
            }
            default: {
                EventDispatcher eventDispatcher = (EventDispatcher)this.target;
                for (DeliveryContext deliveryContext : eventDispatcher.eventStore.loadActiveContexts()) {
                    eventDispatcher.scheduler.schedule(deliveryContext, 1);
                }
                return null;
            }
        }
    }

    /**
     * Each constructor fixes the kind for its target type, so the type of the argument alone
     * decides which branches later run.
     */
    public DispatchTaskLibrary(SQLiteDatabase sQLiteDatabase) {
        this.kind = 5;
        this.target = sQLiteDatabase;
    }

    public DispatchTaskLibrary(EventDispatcher eventDispatcher) {
        this.kind = 3;
        this.target = eventDispatcher;
    }

    public DispatchTaskLibrary(ConfigStore configStore) {
        this.kind = 2;
        this.target = configStore;
    }

    public DispatchTaskLibrary(EventStoreHelper eventStoreHelper) {
        this.kind = 4;
        this.target = eventStoreHelper;
    }

    public DispatchTaskLibrary(PackState.Entry entry) {
        this.kind = 12;
        this.target = entry;
    }

    public DispatchTaskLibrary(com.google.firebase.remoteconfig.internal.a_2.a_3 fetchResult) {
        this.kind = 13;
        this.target = fetchResult;
    }

    /**
     * The string is the SQL statement that run executes before its purge (kind 6).
     */
    public DispatchTaskLibrary(String string) {
        this.kind = 6;
        this.target = string;
    }

    /**
     * Filled in place by run with the grouped rows (kind 7); the caller reads the result from it.
     */
    public DispatchTaskLibrary(Map map) {
        this.kind = 7;
        this.target = map;
    }

    public DispatchTaskLibrary(CoreComponent coreComponent) {
        this.kind = 0;
        this.target = coreComponent;
    }

    /**
     * The provider is asked again on every get call, so each call fetches the client anew before
     * creating a request.
     */
    public DispatchTaskLibrary(Provider provider) {
        this.kind = 14;
        this.target = (Object)provider;
    }

    public DispatchTaskLibrary(TransportBackend transportBackend) {
        this.kind = 1;
        this.target = transportBackend;
    }

    public DispatchTaskLibrary(LimitsRepository limitsRepository) {
        this.kind = 9;
        this.target = limitsRepository;
    }

    public DispatchTaskLibrary(EventRepository eventRepository) {
        this.kind = 10;
        this.target = eventRepository;
    }

    public DispatchTaskLibrary(EventQuery eventQuery) {
        this.kind = 11;
        this.target = eventQuery;
    }

    // Rethrows checked exceptions from run() without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as an unchecked type where this is called, and the erased cast throws the
        // original Throwable unchanged; the RuntimeException return type only lets callers write
        // throw sneakyThrow(...), since this method never returns.
        throw (T) thrown;
    }
}
