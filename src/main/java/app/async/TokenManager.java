/*
 * Keeps a user's access token and ID token current and runs the server-driven enrollment that
 * first issues them. Callers ask getTokenForScope for a bearer token. That call either returns a
 * cached or refreshed token through fetchToken and resolveToken, or runs a per-scope authorization
 * poll for a matching endpoint. resolveToken prefers a refresh with the ID token and falls back to
 * loginWithBiometry, which uses the persisted biometry token. Every successful path ends in
 * saveTokens, which records expiries on the SystemClock.elapsedRealtime scale and calls
 * updateLoginState to reschedule the refresh timer and notify login-state listeners. logout sets a
 * cutoff time that makes in-flight and earlier-timed fetchToken calls fail.
 */
package app.async;

import android.os.SystemClock;

import jwt.JwtBuilder;

import app.error.ApiError;

import app.enrollment.Enrollment;
import app.enrollment.EnrollmentHolder;
import app.enrollment.EnrollmentImpl;

import auth.AuthApi;
import auth.ServerApi;
import auth.ContentDigestApi;
import auth.ScopeApi;
import auth.StateApiImpl;

import auth.flow.AuthState;
import auth.flow.ResourceSpec;
import auth.flow.SessionTokens;
import auth.flow.TimedResponse;
import auth.flow.TokenBundle;

import callbacks.EnrollmentCallback;

import app.tpay.core.DispatchTask;

import android.util.Base64;

import tasks.CancellationException2;
import app.api.EnrollmentException;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.Signature;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import fenlevan.KeyManager;

import model.TextPayload;

import network.HttpHandler;
import app.network.CallTracker;

import observable.ListenerNotification;
import observable.ReadStateManagerImpl;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import remote.task.CombinedRequestTask;
import remote.task.MapRequestTask;
import remote.task.MapTask;
import remote.task.SimpleRequestTask;

import states.EmailLinkState;
import states.EndOfWorkflowState;
import states.OpenWebViewState;
import states.OtpState;
import states.RegistrationDataState;
import states.StoreTokenState;

import storage.FilterTransactionsBinding;
import keystorage.Storage;

import tasks.RefreshRunnable;
import tasks.StateFetcher;

import retry.RetryPolicy;

import ui.DisplayRunnable;

public class TokenManager {

    /**
     * Supplies the OkHttpClient for each new DispatchTask built here, so every token request gets
     * its handler from this provider.
     */
    public final Provider<OkHttpClient> provider;
    /**
     * Credential store: it holds the biometry token and the enrollment flags, and code here locks
     * on this object around every read and write of "biometry_token".
     */
    public final FilterTransactionsBinding storage;
    public final Enrollment.EnrollmentFactory sessionFactory;
    public final ServerApi biometryApi;
    public final ScopeApi scopeApi;
    /**
     * Only null-checked before time reads; the times themselves come from
     * SystemClock.elapsedRealtime.
     */
    public final RetryPolicy clock;
    /**
     * Holds the current login state and pushes changes to its listeners on the executor given to
     * the constructor; only updateLoginState writes it.
     */
    public final ReadStateManagerImpl<Boolean> loginStateNotifier;
    /**
     * Guards refreshFuture, so cancelling and rescheduling the refresh timer cannot interleave.
     */
    public final Object timerLock = new Object();
    /**
     * Single-thread scheduler that runs RefreshRunnable when the ID token's computed expiry
     * arrives.
     */
    public final ScheduledExecutorService scheduler;

    /**
     * Cached endpoint/scope description; null until refreshTokens or authenticate fetches it, and
     * reset to null by logout.
     */
    public ResourceSpec scopes;
    public String accessToken;
    /**
     * Local expiry in elapsedRealtime milliseconds; -1 means unknown, and isExpired never treats
     * that as expired.
     */
    public long accessTokenExpiry = -1;
    public String idToken;
    public long idTokenExpiry = -1;
    /**
     * Pending refresh timer; only touched under timerLock.
     */
    public ScheduledFuture<?> refreshFuture;

    public final Object threadLock = new Object();
    /**
     * Thread currently inside resolveToken, recorded by fetchToken so logout can interrupt it;
     * guarded by threadLock.
     */
    public Thread pollingThread;
    /**
     * Cutoff for fetchToken: a call whose captured time is at or before this value fails with
     * "Logged out".
     */
    public long loggedOutTime;

    public TokenManager(final Provider<OkHttpClient> provider,
                        final FilterTransactionsBinding storage,
                        final RetryPolicy clock,
                        final ServerApi biometryApi,
                        final ScopeApi scopeApi,
                        final Enrollment.EnrollmentFactory sessionFactory,
                        final Executor executor,
                        final String loginToken) {
        this.provider = provider;
        this.storage = storage;
        this.clock = clock;
        this.biometryApi = biometryApi;
        this.scopeApi = scopeApi;
        this.sessionFactory = sessionFactory;
        this.loginStateNotifier = new ReadStateManagerImpl<>(executor);
        this.scheduler = Executors.newSingleThreadScheduledExecutor();
        this.idToken = loginToken;
        Objects.requireNonNull(clock);
        // Starting one millisecond in the past lets any fetchToken call timed after construction
        // pass the logout check.
        this.loggedOutTime = SystemClock.elapsedRealtime() - 1;
        // The notifier starts with no value, so this first call always publishes false to any
        // listeners and cancels no timer.
        this.updateLoginState(false);
    }

    /**
     * Exchanges the stored biometry token for new tokens. On a 401 the stored credentials are cleared.
     *
     * @param http the HTTP handler
     * @return String bearer token
     * @throws IOException
     * @throws JSONException
     */
    public final String loginWithBiometry(final HttpHandler http) throws IOException, JSONException {
        // An invalidated store is wiped first, so the credential check below then fails with code
        // -1001 instead of using stale data.
        if (this.storage.isInvalidated()) {
            this.storage.clear();
        }

        if (!this.storage.hasCredentials()) {
            throw new EnrollmentException(new ApiError(-1001, null, null));
        }

        final String refreshToken;
        // Reads under the storage lock, the same lock saveTokens holds when writing the token, so
        // a half-written value is never seen.
        synchronized (this.storage) {
            final byte[] refreshTokenBytes = ((Storage) this.storage.store).load("biometry_token");
            refreshToken = refreshTokenBytes == null ? null : new String(refreshTokenBytes);
        }
        Objects.requireNonNull(refreshToken, "The biometry token does not exist");
        try {
            final TimedResponse<TokenBundle> response = this.refreshTokens(http, refreshToken);
            final TokenBundle tokens = response.value;
            // Arguments map by position: the bundle's refresh token becomes the ID token field,
            // and its biometry token is persisted as the new "biometry_token".
            return this.saveTokens(
                    tokens.refreshToken,
                    tokens.accessToken,
                    tokens.biometryToken,
                    response.timestamp,
                    response.systemUptime);
        } catch (final EnrollmentException e) {
            // A 401 means the stored biometry token is rejected, so the store is cleared and the
            // caller gets the same -1001 "not enrolled" error as with no credentials, with the
            // original error as cause.
            if (e.error.code == 401) {
                this.storage.clear();
                throw new EnrollmentException(new ApiError(-1001, null, e));
            } else {
                throw e;
            }
        }
    }

    /**
     * Activates or reactivates the application by walking through the enrollment states sent by the server.
     *
     * @param http the HTTP handler
     * @param interactionHandler handler for the user interaction
     * @return the attributes collected during the enrollment
     * @throws IOException
     * @throws JSONException
     */
    public Map<String, String> authenticate(
            final HttpHandler http,
            final CallTracker interactionHandler) throws IOException, JSONException {
        // Captured before the walk so the final state can tell a first enrollment from a
        // re-enrollment of already registered credentials.
        final boolean enrolled;
        final Enrollment enrollment;
        try {
            enrollment = ((EnrollmentImpl.EnrollmentFactoryImpl) this.sessionFactory).enroll(http, interactionHandler);
        } catch (final GeneralSecurityException e) {
            // Key-material failures during enroll surface as IOException, keeping the method's
            // declared exceptions.
            throw new IOException(e);
        }
        enrolled = ((EnrollmentImpl) enrollment).credentials.isRegistered();

        // Start the enrollment with an empty POST to /start.
        final StateApiImpl startApi = (StateApiImpl) ((EnrollmentImpl) enrollment).storage;
        final String startBearer = ((EnrollmentImpl) enrollment).name;
        // An empty body with a null media type makes this a bare POST that only opens the flow;
        // its response carries the first state.
        final RequestBody startBody = RequestBody.create(new byte[0], null, 0, 0);
        final Request.Builder startBuilder = new Request.Builder();
        startBuilder.header("Authorization", "Bearer " + startBearer);
        startBuilder.url(startApi.baseUrl + "start");
        startBuilder.method("POST", startBody);
        final Request startRequest = startBuilder.build();
        final DispatchTask dispatcher = (DispatchTask) http;
        TimedResponse parsedStateTimedResponse;
        try (Response response = dispatcher.execute(startRequest)) {
            Objects.requireNonNull(startApi.clock);
            // Uptime is read after the response arrives and stored with the parsed state, so later
            // expiry math uses when this state was received.
            final long elapsedRealtime = SystemClock.elapsedRealtime();
            final String body = response.body().string();
            if (!response.isSuccessful()) {
                throw new EnrollmentException(ApiError.fromResponse(body, response.code()));
            }
            parsedStateTimedResponse = TimedResponse.from(response, elapsedRealtime, AuthState.parseState(body));
        }
        // Checked after each network step, so a cancel from the UI stops the walk before the next
        // state is acted on.
        EnrollmentImpl.throwIfCancelled(((EnrollmentImpl) enrollment).cancelToken);

        final Map<String, String> attributes = new LinkedHashMap<>();
        // session keeps the tokens from the store-token state until the final state saves them;
        // nextParsedStateTimedResponse carries a state already fetched by a case into the next
        // loop pass.
        TimedResponse session = null;
        TimedResponse nextParsedStateTimedResponse = null;
        outer:
        while (true) {
            // A null state means the previous step left nothing in hand, so the current one is
            // fetched from the server.
            if (parsedStateTimedResponse == null) {
                parsedStateTimedResponse = ((StateApiImpl) ((EnrollmentImpl) enrollment).storage).fetchState(
                        http,
                        ((EnrollmentImpl) enrollment).name);
                EnrollmentImpl.throwIfCancelled(((EnrollmentImpl) enrollment).cancelToken);
            }
            // Dispatch is by the ordinal of the parsed state; ordinal 3 and any value above 6
            // reach the default branch and abort.
            final int ordinal = ((AuthState.ParsedState) parsedStateTimedResponse.value).getState().ordinal();

            switch (ordinal) {
                case 0: {
                    final OpenWebViewState state_wait_for_email =
                            (OpenWebViewState) parsedStateTimedResponse.value;

                    final SimpleRequestTask.Request request =
                            new SimpleRequestTask.Request(
                                    state_wait_for_email.id,
                                    state_wait_for_email.parameters);
                    final SimpleRequestTask pollingTask =
                            new SimpleRequestTask(request, ((EnrollmentImpl) enrollment).executor);
                    ((EnrollmentImpl) enrollment).cancelToken.register(pollingTask);
                    ((EnrollmentImpl) enrollment).executor.execute(
                            new DisplayRunnable((EnrollmentImpl) enrollment, pollingTask));
                    // The user may retry: each time the shown task returns, the state is
                    // refetched; a server error goes back to the task and the loop waits again,
                    // while a good fetch becomes the next state directly through continue.
                    while (true) {
                        pollingTask.await();
                        if (pollingTask.isCancelled()) {
                            throw new CancellationException2();
                        }
                        try {
                            parsedStateTimedResponse = ((StateApiImpl) ((EnrollmentImpl) enrollment).storage).fetchState(
                                    http,
                                    ((EnrollmentImpl) enrollment).name);
                            EnrollmentImpl.throwIfCancelled(((EnrollmentImpl) enrollment).cancelToken);
                            ((EnrollmentImpl) enrollment).cancelToken.unregister(pollingTask);
                            pollingTask.complete();
                            nextParsedStateTimedResponse = null;
                            break;
                        } catch (final EnrollmentException e) {
                            pollingTask.setError(e.error);
                        }
                    }
                    continue;
                }
                case 1: {
                    final OtpState state_answer_challenge =
                            (OtpState) parsedStateTimedResponse.value;

                    // Get the binding message.
                    final AuthApi messageApi = (AuthApi) ((EnrollmentImpl) enrollment).api;
                    final String messageBearer = ((EnrollmentImpl) enrollment).name;
                    final FormBody messageForm = new FormBody.Builder()
                            .add("auth_req_id", state_answer_challenge.authReqId)
                            .build();
                    final Request.Builder messageBuilder = new Request.Builder();
                    messageBuilder.url(messageApi.baseUrl + "authorizationMessage");
                    messageBuilder.header("Authorization", "Bearer " + messageBearer);
                    messageBuilder.method("POST", messageForm);
                    final String bindingMessage;
                    try (Response response = dispatcher.execute(messageBuilder.build())) {
                        final String body = response.body().string();
                        if (!response.isSuccessful()) {
                            throw new EnrollmentException(ApiError.fromResponse(body, response.code()));
                        }
                        bindingMessage = new JSONObject(body).getString("binding_message");
                    }
                    EnrollmentImpl.throwIfCancelled(((EnrollmentImpl) enrollment).cancelToken);

                    final String challengeRef = state_answer_challenge.authReqId;
                    final String pinChallenge = state_answer_challenge.pinChallenge;
                    final Map<String, String> context = state_answer_challenge.context;

                    // With an OTP listener configured, the OTP is fetched from the server and
                    // shown through the executor rather than typed by the user.
                    if (((EnrollmentImpl) enrollment).config.otpListener != null) {
                        // Fetch the OTP and hand it to the listener.
                        final AuthApi otpApi = (AuthApi) ((EnrollmentImpl) enrollment).api;
                        final String otpBearer = ((EnrollmentImpl) enrollment).name;
                        final FormBody otpForm = new FormBody.Builder()
                                .add("auth_req_id", challengeRef)
                                .build();
                        final Request.Builder otpBuilder = new Request.Builder();
                        otpBuilder.url(otpApi.baseUrl + "retrieveotp");
                        otpBuilder.header("Authorization", "Bearer " + otpBearer);
                        otpBuilder.method("POST", otpForm);
                        final TextPayload oTPResponse;
                        try (Response response = dispatcher.execute(otpBuilder.build())) {
                            final String body = response.body().string();
                            if (!response.isSuccessful()) {
                                throw new EnrollmentException(ApiError.fromResponse(body, response.code()));
                            }
                            final String otp = new JSONObject(body).getString("otp");
                            oTPResponse = new TextPayload(otp, 2);
                        }
                        ((EnrollmentImpl) enrollment).executor.execute(
                                new DisplayRunnable((EnrollmentImpl) enrollment, oTPResponse));
                    }

                    // The combined task gets two callbacks, one tied to the challenge reference
                    // and one to an EnrollmentHolder, both built from the same enrollment and
                    // handler.
                    final EnrollmentCallback challengeStateCallback =
                            new EnrollmentCallback((EnrollmentImpl) enrollment, http, challengeRef);
                    final EnrollmentHolder enrollmentHolder = new EnrollmentHolder((EnrollmentImpl) enrollment);
                    final EnrollmentCallback holderCallback =
                            new EnrollmentCallback((EnrollmentImpl) enrollment, enrollmentHolder, http);
                    final CombinedRequestTask.Request combinedRequest =
                            new CombinedRequestTask.Request(
                                    bindingMessage,
                                    pinChallenge,
                                    context);
                    final CombinedRequestTask authorizationCompletionTask =
                            new CombinedRequestTask(
                                    combinedRequest,
                                    challengeStateCallback,
                                    ((EnrollmentImpl) enrollment).executor,
                                    holderCallback);
                    ((EnrollmentImpl) enrollment).cancelToken.register(authorizationCompletionTask);
                    ((EnrollmentImpl) enrollment).executor.execute(
                            new DisplayRunnable((EnrollmentImpl) enrollment, authorizationCompletionTask));

                    // Each pass waits for the user's entry, then signs and verifies it; an
                    // EnrollmentException is reported on the task and the loop waits again, while
                    // signature setup failures abort as IOException.
                    while (true) {
                        try {
                            authorizationCompletionTask.await();
                        } catch (final CancellationException2 e) {
                            throw e;
                        }
                        try {
                            // Sign the binding message.
                            final CombinedRequestTask.Result result = authorizationCompletionTask.result;
                            final Signature signature = JwtBuilder.createSigner();
                            signature.initSign(((KeyManager) ((EnrollmentImpl) enrollment).cryptoProvider).getPrivateKey());
                            // The proof is a short-lived JWS: issued-at in epoch seconds from the
                            // wall clock and expiring 30 seconds later, e.g. iat 1000 gives exp
                            // 1030.
                            final long timestamp = System.currentTimeMillis() / 1000L;
                            final JwtBuilder jws = JwtBuilder.create();
                            ((JSONObject) jws.claims).put("exp", timestamp + 30L);
                            ((JSONObject) jws.claims).put("iat", timestamp);
                            Objects.requireNonNull(result);
                            final JSONObject claims = (JSONObject) jws.claims;
                            claims.put("otp", result.otp);
                            ((JSONObject) jws.claims).put("msg", bindingMessage);
                            // Signed with the enrollment's private key, so the server can tie the
                            // OTP and binding message to this device's credentials.
                            final String proof = jws.sign(signature);

                            // Verify OTP.
                            ((AuthApi) ((EnrollmentImpl) enrollment).api).verifyOtp(
                                    http,
                                    ((EnrollmentImpl) enrollment).credentials.getId(),
                                    ((EnrollmentImpl) enrollment).name,
                                    challengeRef,
                                    proof);
                            EnrollmentImpl.throwIfCancelled(((EnrollmentImpl) enrollment).cancelToken);

                            ((EnrollmentImpl) enrollment).cancelToken.unregister(authorizationCompletionTask);
                            authorizationCompletionTask.complete();
                            nextParsedStateTimedResponse = null;
                            // Both state slots are cleared, so the next outer pass fetches the
                            // state that follows a verified OTP.
                            parsedStateTimedResponse = null;
                            continue outer;
                        } catch (final EnrollmentException e) {
                            authorizationCompletionTask.setError(e.error);
                        } catch (final GeneralSecurityException e) {
                            throw new IOException(e);
                        }
                    }
                }
                case 2: {
                    final EmailLinkState state_confirm_oob = (EmailLinkState) parsedStateTimedResponse.value;

                    final StateFetcher mapResponseFetcher =
                            new StateFetcher((EnrollmentImpl) enrollment, http);
                    final MapRequestTask.Request myRequest =
                            new MapRequestTask.Request(
                                    state_confirm_oob.reference,
                                    state_confirm_oob.details);
                    final MapRequestTask pollingTask =
                            new MapRequestTask(((EnrollmentImpl) enrollment).executor, myRequest, mapResponseFetcher);
                    ((EnrollmentImpl) enrollment).cancelToken.register(pollingTask);
                    ((EnrollmentImpl) enrollment).executor.execute(
                            new DisplayRunnable((EnrollmentImpl) enrollment, pollingTask));

                    // Polls until the server leaves WAIT_FOR_EMAIL_LINK; a refetch that still
                    // shows that state is reported as error -1003 and the user is asked again.
                    while (true) {
                        pollingTask.await();
                        if (pollingTask.isCancelled()) {
                            throw new CancellationException2();
                        }
                        try {
                            nextParsedStateTimedResponse = ((StateApiImpl) ((EnrollmentImpl) enrollment).storage).fetchState(
                                    http,
                                    ((EnrollmentImpl) enrollment).name);
                            EnrollmentImpl.throwIfCancelled(((EnrollmentImpl) enrollment).cancelToken);
                            if (((AuthState.ParsedState) nextParsedStateTimedResponse.value).getState()
                                    != AuthState.WAIT_FOR_EMAIL_LINK) {
                                ((EnrollmentImpl) enrollment).cancelToken.unregister(pollingTask);
                                pollingTask.complete();
                                // The new state stays in nextParsedStateTimedResponse and becomes
                                // current after the switch.
                                break;
                            }
                            pollingTask.setError(new ApiError(-1003, null, null));
                        } catch (final EnrollmentException e) {
                            pollingTask.setError(e.error);
                        }
                    }
                }
                break;
                case 4: {
                    final RegistrationDataState state_register = (RegistrationDataState) parsedStateTimedResponse.value;
                    final MapTask.Request request = new MapTask.Request(state_register.fields);
                    final MapTask pollingTask = new MapTask(request, ((EnrollmentImpl) enrollment).executor);
                    ((EnrollmentImpl) enrollment).cancelToken.register(pollingTask);
                    ((EnrollmentImpl) enrollment).executor.execute(
                            new DisplayRunnable((EnrollmentImpl) enrollment, pollingTask));
                    // The form values the user entered are posted; the server's reply is the next
                    // state, and a rejected post is shown on the task so the user can correct it.
                    while (true) {
                        pollingTask.await();
                        if (pollingTask.isCancelled()) {
                            throw new CancellationException2();
                        }
                        // Register.
                        try {
                            final Map<String, String> formParams = ((MapTask.Result) pollingTask.result).values;
                            nextParsedStateTimedResponse =
                                    ((StateApiImpl) ((EnrollmentImpl) enrollment).storage).postRegistrationData(
                                            http,
                                            ((EnrollmentImpl) enrollment).name,
                                            formParams);
                            EnrollmentImpl.throwIfCancelled(((EnrollmentImpl) enrollment).cancelToken);

                            ((EnrollmentImpl) enrollment).cancelToken.unregister(pollingTask);
                            pollingTask.complete();
                            break;
                        } catch (final EnrollmentException e) {
                            pollingTask.setError(e.error);
                        }
                    }
                }
                break;
                case 5: {
                    final StoreTokenState state_create_session =
                            (StoreTokenState) parsedStateTimedResponse.value;
                    // Attributes from this state are merged into the shared map; the final state
                    // adds its own to the same map before the result is built.
                    attributes.putAll(state_create_session.attributes);
                    final SessionTokens tokens = new SessionTokens(
                            state_create_session.accessToken,
                            state_create_session.idToken,
                            state_create_session.biometryToken,
                            attributes);
                    // Tokens are only held here with the receive times of this state; saving waits
                    // for the final state, and the next pass fetches a new state because nothing
                    // was queued.
                    session = new TimedResponse<>(
                            tokens,
                            parsedStateTimedResponse.timestamp,
                            parsedStateTimedResponse.systemUptime);
                }
                break;
                case 6: {
                    final EndOfWorkflowState state_enrollment_complete =
                            (EndOfWorkflowState) parsedStateTimedResponse.value;

                    // With neither existing registration nor tokens from this walk there is
                    // nothing usable, so the partial credentials are wiped before failing.
                    if (!enrolled && session == null) {
                        // The user is not enrolled and no session parameters were presented.
                        ((EnrollmentImpl) enrollment).credentials.clear();
                        throw new IllegalStateException("Not registered and no session tokens");
                    }

                    attributes.putAll(state_enrollment_complete.attributes);
                    final Map<String, String> result;
                    if (session != null) {
                        final SessionTokens tokens = (SessionTokens) session.value;
                        // Positional mapping into saveTokens: ID token, access token, then the
                        // biometry token, which is persisted, all using the store-token state's
                        // receive times.
                        this.saveTokens(
                                tokens.idToken,
                                tokens.accessToken,
                                tokens.biometryToken,
                                session.timestamp,
                                session.systemUptime);
                        result = new LinkedHashMap<>(((SessionTokens) session.value).attributes);
                    } else {
                        // The user had session tokens and completed re-enrollment, nothing more to do.
                        result = Collections.emptyMap();
                    }

                    // Fetch the scopes with the new access token.
                    try {
                        final String accessToken = this.accessToken;
                        final ResourceSpec scopes =
                                ((ContentDigestApi) this.scopeApi).fetchDigest(http, accessToken, null);
                        if (scopes != null) {
                            this.scopes = scopes;
                        }
                    } catch (final Throwable e) {
                        // Ignore, the scopes can be fetched later.
                    }
                    return result;
                }
                default: {
                    throw new IllegalStateException("Unknown state: "
                            + ((AuthState.ParsedState) parsedStateTimedResponse.value).getState());
                }
            }
            // Cases that break out of the switch advance here: the state fetched inside the case
            // becomes current, or null forces a fetch.
            parsedStateTimedResponse = nextParsedStateTimedResponse;
            nextParsedStateTimedResponse = null;
        }
    }

    /**
     * Returns a bearer token with the granted scopes for the token.
     *
     * @param scope the requested resource, or null
     * @param clientToken the token the client currently holds
     * @return the bearer token
     */
    public String getTokenForScope(final ResourceSpec.KeyValue scope,
                                   final String clientToken) {
        try {
            final ResourceSpec spec;
            // Captured once before any work, so a logout that happens during this call fails the
            // fetchToken calls below with "Logged out".
            Objects.requireNonNull(this.clock);
            final long now = SystemClock.elapsedRealtime();
            // Locks this object, the same monitor the synchronized token methods use, so only one
            // caller loads the scope list when none is cached.
            synchronized (this) {
                if (this.scopes == null) {
                    // Loading a token runs refreshTokens on the success path, which fills
                    // this.scopes as a side effect.
                    this.fetchToken(null, now);
                }
                spec = this.scopes;
                Objects.requireNonNull(spec, "The scope list cannot be null");
            }
            if (scope != null) {
                final String[] pathSegments;
                final String endpointMatchPath;
                ResourceSpec.Endpoint pathEndpoint = null;
                // Split the path into segments relative to the matching base path.
                endpointMatchPath = scope.key.startsWith(spec.baseUrl) ? spec.baseUrl : spec.clientId;
                pathSegments = ResourceSpec.splitPath(scope.key, endpointMatchPath);

                if (pathSegments.length != 0) {
                    final Iterator<ResourceSpec.Endpoint> iterator = spec.endpoints.iterator();
                    while (iterator.hasNext()) {
                        final ResourceSpec.Endpoint candidate = iterator.next();
                        // The first endpoint whose HTTP method equals scope.value and whose
                        // pattern matches segment by segment wins; e.g. pattern ["accounts","*"]
                        // matches ["accounts","42"] but not ["accounts","42","tx"].
                        if (candidate.httpMethod.equals(scope.value)) {
                            // "*" matches any segment.
                            boolean matches = false;
                            final String[] pattern = candidate.pathPattern;
                            if (pathSegments.length == pattern.length) {
                                matches = true;
                                for (int i = 0; i < pattern.length; i++) {
                                    if (!"*".equals(candidate.pathPattern[i])
                                            && !candidate.pathPattern[i].equals(pathSegments[i])) {
                                        matches = false;
                                        break;
                                    }
                                }
                            }
                            if (matches) {
                                pathEndpoint = candidate;
                                break;
                            }
                        }
                    }
                }

                // With no matching endpoint, or an empty path, the plain access token from
                // fetchToken is returned at the end.
                if (pathEndpoint != null) {
                    // Request a token for the endpoint's scope and poll until it is granted.
                    final String requestedScope = pathEndpoint.scope;
                    final OkHttpClient client = this.provider.get();
                    final DispatchTask http = new DispatchTask(client);
                    final RetryPolicy clock = this.clock;
                    // The current access token authorizes the scope request; the scoped token
                    // obtained below is returned but not cached.
                    final String accessToken = this.fetchToken(null, now);
                    final AuthApi authApi = (AuthApi) this.biometryApi;
                    final FormBody form = new FormBody.Builder()
                            .add("scope", requestedScope)
                            .build();
                    final Request.Builder builder = new Request.Builder();
                    builder.header("Authorization", "Bearer " + accessToken);
                    builder.header("Accept", "application/json");
                    builder.url(authApi.baseUrl + "bc-authorize");
                    builder.post(form);
                    final String authReqId;
                    final int expiresIn;
                    final int interval;
                    try (Response response = http.execute(builder.build())) {
                        final String body = response.body().string();
                        if (!response.isSuccessful()) {
                            throw new EnrollmentException(ApiError.fromResponse(body, response.code()));
                        }
                        final JSONObject object = new JSONObject(body);
                        authReqId = object.getString("auth_req_id");
                        // Defaults apply when the reply omits the fields: 30 seconds to expiry and
                        // 5 seconds between polls.
                        expiresIn = object.optInt("expires_in", 30);
                        interval = object.optInt("interval", 5);
                    }
                    Objects.requireNonNull(clock);
                    final long startTime = SystemClock.elapsedRealtime();
                    final long deadline = TimeUnit.SECONDS.toMillis(expiresIn) + startTime;
                    final long pollInterval = TimeUnit.SECONDS.toMillis(interval);
                    // The first poll waits a full interval, matching the server's requested
                    // spacing.
                    long delay = pollInterval;
                    TokenBundle tokens = null;
                    long pollEnd;
                    do {
                        try {
                            Thread.sleep(delay);
                        } catch (final InterruptedException e) {
                            throw new IOException(e);
                        }
                        final long pollStart = SystemClock.elapsedRealtime();
                        try {
                            // An IOException, or a null result, leaves tokens null and the loop
                            // polls again; an EnrollmentException ends polling.
                            tokens = authApi.pollToken(http, accessToken, authReqId, requestedScope);
                        } catch (final EnrollmentException e) {
                            throw e;
                        } catch (final IOException e) {
                            // Retry on the next poll.
                        }
                        pollEnd = SystemClock.elapsedRealtime();
                        // Poll time is subtracted from the next wait so polls start about one
                        // interval apart, e.g. a 5000 ms interval and a 1200 ms poll give a 3800
                        // ms sleep, floored at 0.
                        delay = Math.max(0L, pollInterval - (pollEnd - pollStart));
                    } while (tokens == null && pollEnd < deadline);
                    if (tokens == null) {
                        throw new CancellationException2("Request timeout while polling");
                    }
                    return tokens.accessToken;
                }
            }
            return this.fetchToken(clientToken, now);
        } catch (final Throwable t) {
            // Rethrows the original throwable unchanged, so checked IOException or JSONException
            // escape although this method declares none.
            throw rethrowUnchecked(t);
        }
    }

    public final synchronized TimedResponse<TokenBundle> refreshTokens(final HttpHandler http, final String token)
            throws IOException, JSONException {
        // Synchronized on this, so refreshing tokens and replacing the scope list happen as one
        // step relative to other token calls.
        final TimedResponse response = ((AuthApi) this.biometryApi).requestTokens(http, token);
        final ResourceSpec currentScopes = this.scopes;
        // Sending the cached content hash lets the server answer with null when the scopes are
        // unchanged, keeping the current list.
        final String digest = currentScopes != null ? currentScopes.contentHash : null;
        final String accessToken = ((TokenBundle) response.value).accessToken;
        final ResourceSpec updatedScopes = ((ContentDigestApi) this.scopeApi).fetchDigest(http, accessToken, digest);
        if (updatedScopes != null) {
            this.scopes = updatedScopes;
        }
        // Fails on the first refresh if the server returns no scope list, since getTokenForScope
        // needs one.
        Objects.requireNonNull(this.scopes, "The scope list cannot be null");
        return response;
    }

    public final synchronized String fetchToken(final String currentToken, final long now)
            throws IOException, JSONException {
        // now is taken by the caller before this lock is acquired, so a request timed before a
        // logout fails here even if it waited for the lock.
        if (now <= this.loggedOutTime) {
            throw new CancellationException2("Logged out");
        }
        try {
            synchronized (this.threadLock) {
                // Recorded so logout can interrupt this thread while token resolution is blocked;
                // it is cleared on success and on failure.
                this.pollingThread = Thread.currentThread();
            }
            final String token = this.resolveToken(currentToken);
            synchronized (this.threadLock) {
                this.pollingThread = null;
            }
            return token;
        } catch (final Throwable e) {
            Objects.requireNonNull(this.clock);
            final long completionTime = SystemClock.elapsedRealtime();
            // When resolution fails and no usable ID token is left, the failure time becomes the
            // logout cutoff, so requests timed up to now fail fast while later ones may retry.
            if (this.idToken == null || isExpired(this.idTokenExpiry, completionTime)) {
                this.loggedOutTime = completionTime;
            }
            synchronized (this.threadLock) {
                this.pollingThread = null;
            }
            throw e;
        }
    }

    public final synchronized String resolveToken(final String currentToken) throws IOException, JSONException {
        Objects.requireNonNull(this.clock);
        final long now = SystemClock.elapsedRealtime();
        // Reuse the access token unless the caller already holds it or it has expired.
        if (this.accessToken != null && !this.accessToken.equals(currentToken) && !isExpired(this.accessTokenExpiry, now)) {
            return this.accessToken;
        }

        // Cleared first so a failed refresh leaves no stale access token to be reused.
        this.accessToken = null;
        final HttpHandler http =
                new DispatchTask(this.provider.get());

        // An ID token with unknown expiry (-1) counts as valid here, so it is tried before any
        // fallback.
        if (this.idToken != null && !isExpired(this.idTokenExpiry, now)) {
            try {
                final TimedResponse<TokenBundle> response = this.refreshTokens(http, this.idToken);
                final TokenBundle tokens = response.value;
                return this.saveTokens(
                        tokens.refreshToken,
                        tokens.accessToken,
                        tokens.biometryToken,
                        response.timestamp,
                        response.systemUptime);
            } catch (final EnrollmentException e) {
                // On a 401 fall back to the biometry login.
                if (e.error.code == 401) {
                    this.idToken = null;
                    this.updateLoginState(false);
                    return this.loginWithBiometry(http);
                } else {
                    throw e;
                }
            }
        } else {
            // Missing or expired ID token: login state goes false, then the biometry login
            // attempts a fresh token set.
            this.idToken = null;
            this.updateLoginState(false);
            return this.loginWithBiometry(http);
        }
    }

    public void logout() {
        Objects.requireNonNull(this.clock);
        // Set before interrupting, so an interrupted or new fetchToken call timed before now is
        // rejected instead of repopulating the fields below.
        this.loggedOutTime = SystemClock.elapsedRealtime();
        synchronized (this.threadLock) {
            final Thread pollingThread = this.pollingThread;
            if (pollingThread != null) {
                pollingThread.interrupt();
            }
        }
        this.accessToken = null;
        this.accessTokenExpiry = -1;
        this.idToken = null;
        this.idTokenExpiry = -1;
        this.scopes = null;
        // Also cancels the refresh timer and notifies listeners only if the previous state was
        // true.
        this.updateLoginState(false);
    }

    public final void updateLoginState(final boolean loginState) {
        synchronized (this.timerLock) {
            if (!loginState) {
                // Remove the existing timer.
                final ScheduledFuture<?> existing = this.refreshFuture;
                if (existing != null) {
                    // cancel(false) lets a refresh that has already started finish rather than
                    // interrupting it.
                    existing.cancel(false);
                    this.refreshFuture = null;
                }
            } else {
                // Refresh the timer unless it already fires at the ID token expiry.
                Objects.requireNonNull(this.clock);
                final long now = SystemClock.elapsedRealtime();
                final ScheduledFuture<?> existing = this.refreshFuture;
                // The timer is kept when its remaining delay, in whole seconds, equals the ID
                // token's remaining life; e.g. expiry minus now of 120,400 ms is 120 s, so a timer
                // with 120 s left is not replaced.
                final boolean upToDate = existing != null
                        && this.idTokenExpiry > 0
                        && existing.getDelay(TimeUnit.SECONDS)
                        == TimeUnit.MILLISECONDS.toSeconds(this.idTokenExpiry - now);
                if (!upToDate) {
                    if (existing != null) {
                        this.refreshFuture.cancel(false);
                    }
                    final long expiry = this.idTokenExpiry;
                    // A timer is scheduled only for a known, future expiry; an unknown (-1) or
                    // past expiry leaves no timer.
                    this.refreshFuture = expiry > 0 && expiry > now
                            ? this.scheduler.schedule(
                                    new RefreshRunnable(this),
                                    expiry - now,
                                    TimeUnit.MILLISECONDS)
                            : null;
                }
            }
        }

        final ReadStateManagerImpl<Boolean> notifier = this.loginStateNotifier;
        final Object previousValue;
        synchronized (notifier) {
            previousValue = notifier.value;
        }
        final Boolean previousLoginState = (Boolean) previousValue;
        // Listeners are notified only on a change, or on the first call when no value was set yet.
        if (previousLoginState == null || previousLoginState.booleanValue() != loginState) {
            final ReadStateManagerImpl<Boolean> target = this.loginStateNotifier;
            final Boolean newValue = loginState;
            synchronized (target) {
                // Value and notifications are set under the notifier's lock, so listeners are
                // queued in the order states change; each runs on the notifier's executor.
                target.value = newValue;
                for (final Map.Entry entry : target.listeners.entrySet()) {
                    target.executor.execute(new ListenerNotification(entry, newValue, 1));
                }
            }
        }
    }

    /**
     * Stores the tokens, computes their local expiry and starts the refresh timer.
     *
     * @return String accessToken
     * @throws IOException
     */
    public final String saveTokens(
            final String idToken,
            final String accessToken,
            final String refreshToken,
            final long timestamp,
            final long systemUptime) throws IOException {
        // A null biometry token leaves the stored one in place, so a refresh that omits it does
        // not remove the credential.
        if (refreshToken != null) {
            synchronized (this.storage) {
                ((Storage) this.storage.store).save(
                        "biometry_token",
                        refreshToken.getBytes(StandardCharsets.UTF_8));
            }
        }

        this.idToken = idToken;
        // Expiries come from each token's own exp claim; a token that cannot be parsed gets -1 and
        // then never counts as expired.
        this.idTokenExpiry = parseExpiry(idToken, timestamp, systemUptime);
        this.accessToken = accessToken;
        this.accessTokenExpiry = parseExpiry(accessToken, timestamp, systemUptime);
        // true reschedules the refresh timer for the new ID token expiry and publishes the
        // logged-in state.
        this.updateLoginState(true);
        return accessToken;
    }

    public static long parseExpiry(final String idToken, final long timestamp, final long systemUptime) {
        // A negative systemUptime means no usable reference time, so the expiry is unknown.
        if (systemUptime < 0) {
            return -1;
        }
        try {
            // Takes the text between the first and second dots, the JWT payload; a token with
            // fewer dots throws and yields -1.
            final String encodedPayload =
                    idToken.substring(idToken.indexOf('.') + 1, idToken.indexOf('.', idToken.indexOf('.') + 1));
            final byte[] payload = Base64.decode(encodedPayload, Base64.URL_SAFE);
            final String payloadJson = new String(payload, StandardCharsets.UTF_8);
            final JSONObject payloadObject = new JSONObject(payloadJson);
            final long expirySeconds = payloadObject.getLong("exp");
            final long expiryMillis = TimeUnit.SECONDS.toMillis(expirySeconds);
            // Shifts the absolute exp onto the local clock: e.g. exp 1000 s is 1,000,000 ms; with
            // systemUptime 990,000 and timestamp 50,000 the result is 60,000.
            return expiryMillis - systemUptime + timestamp;
        } catch (final Throwable t) {
            return -1;
        }
    }

    public static boolean isExpired(final long expiry, final long tokenValidityInMillis) {
        // Negative expiries mark an unknown lifetime and are treated as still valid.
        if (expiry < 0) {
            return false;
        }
        // Strictly greater, so a token whose expiry equals the current time still counts as valid.
        return tokenValidityInMillis > expiry;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
