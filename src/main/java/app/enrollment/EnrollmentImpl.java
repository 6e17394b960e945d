/*
 * Registers this client with the server and returns an Enrollment bound to the result.
 * EnrollmentFactoryImpl.enroll creates one AES key and uses it to encrypt two public keys. It
 * wraps that key under an RSA key parsed from the KeyManager's seed bytes and posts all three as
 * Base64 form fields. It then decrypts the returned client id with the same AES key. The id is
 * written to the credentials object and its store before a new EnrollmentImpl is built from the
 * factory's collaborators plus the returned access token and registration URL.
 */
package app.enrollment;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.concurrent.Executor;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import app.api.Cancellable;
import tasks.CancellationException2;
import core.EnrollmentConfig;
import app.api.EnrollmentException;
import core.Transport;

import app.async.Provider;

import auth.ClientStorage;
import auth.ServerApi;
import auth.AuthApi;
import auth.StateApiImpl;

import app.network.CallTracker;
import network.HttpHandler;
import app.network.UrlUtils;

import fenlevan.KeyManager;
import fenlevan.KeystoreUtils;

import storage.FilterTransactionsBinding;
import keystorage.KeyManagerApi;
import keystorage.Storage;

import retry.RetryPolicy;

import android.util.Base64;

import app.tpay.core.DispatchTask;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import app.error.ApiError;

/**
 * Holds the collaborators of one enrollment in public final fields, each assigned once by the
 * constructor.
 */
public class EnrollmentImpl implements Enrollment {
    public final ServerApi api;
    public final EnrollmentConfig config;
    public final Executor executor;
    public final FilterTransactionsBinding credentials;
    /**
     * enroll passes a StateApiImpl whose base is the normalized registration URL from the server
     * response.
     */
    public final ClientStorage storage;
    public final KeyManagerApi cryptoProvider;
    public final CallTracker cancelToken;
    /**
     * Receives the factory's Transport, which the factory keeps in a field named storage.
     */
    public final Transport transport;
    /**
     * enroll sets this to the enrolAccessToken from the registration response.
     */
    public final String name;

    public EnrollmentImpl(
            ServerApi server,
            EnrollmentConfig config,
            Executor executor,
            Provider<Executor> in,
            FilterTransactionsBinding credentials,
            KeyManagerApi cryptoProvider,
            ClientStorage storage,
            String name,
            CallTracker cancelToken,
            Transport transport
    ) {
        this.config = config;
        this.transport = transport;
        this.executor = executor;
        this.credentials = credentials;
        this.cryptoProvider = cryptoProvider;
        this.api = server;
        this.storage = storage;
        this.name = name;
        this.cancelToken = cancelToken;
    }

    /**
     * The argument must be a CallTracker, because any other Cancellable makes the cast throw
     * ClassCastException.
     */
    public static void throwIfCancelled(Cancellable cancelToken) throws CancellationException2 {
        if (((CallTracker) cancelToken).isCanceled()) {
            throw new CancellationException2();
        }
    }

    /**
     * Keeps the shared collaborators needed to enroll; each enroll call draws its own AES key and
     * IVs instead of reusing key material from the factory.
     */
    public static class EnrollmentFactoryImpl implements EnrollmentFactory {
        public final ServerApi server;
        public final EnrollmentConfig config;
        public final Executor executor;
        public final FilterTransactionsBinding credentials;
        /**
         * Handed unchanged to the EnrollmentImpl that enroll returns, as its Provider argument.
         */
        public final Provider<Executor> clientFactory;
        public final KeyManagerApi cryptoProvider;
        /**
         * Despite the name, this RetryPolicy is what enroll passes to the StateApiImpl
         * constructor.
         */
        public final RetryPolicy transport;
        /**
         * Despite the name, this Transport becomes the transport of the EnrollmentImpl that enroll
         * returns.
         */
        public final Transport storage;

        public EnrollmentFactoryImpl(
                ServerApi server,
                EnrollmentConfig config,
                Executor executor,
                FilterTransactionsBinding credentials,
                Provider<Executor> in,
                KeyManagerApi cryptoProvider,
                RetryPolicy transport,
                Transport storage
        ) {
            this.server = server;
            this.config = config;
            this.executor = executor;
            this.clientFactory = in;
            this.credentials = credentials;
            this.cryptoProvider = cryptoProvider;
            this.transport = transport;
            this.storage = storage;
        }

        /**
         * Generates a fresh AES key and sends two public keys encrypted under it, plus the key
         * wrapped with the server RSA key. It then decrypts the returned client id with that same
         * key. The casts require a KeyManager, AuthApi and DispatchTask.
         */
        public final Enrollment enroll(
                HttpHandler client,
                CallTracker cancelToken
        ) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, CertificateException, NoSuchProviderException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {

            KeyManager cp = (KeyManager) cryptoProvider;
            // 32 random bytes give a 256-bit AES key; the same key encrypts both containers and
            // later decrypts the client id, so it must stay unchanged for the whole call.
            byte[] keyBytes = new byte[32];
            cp.fillRandom(keyBytes);
            SecretKeySpec ks = new SecretKeySpec(keyBytes, "AES");
            // One 12-byte buffer serves both IVs; each container copies it out before the next
            // fillRandom overwrites it.
            byte[] ivBuffer = new byte[12];
            Cipher c;
            byte[] enc1;
            byte[] exportedKey;

            // Filling container #1 (IV followed by the encrypted public key)
            cp.fillRandom(ivBuffer);
            // The IV is refilled with random bytes right before each cipher is created, so the two
            // containers get separate IVs under the same key.
            c = cp.createGcmCipher(Cipher.ENCRYPT_MODE, ks, ivBuffer);
            // Keystore lookup and possible key creation run while holding the KeyManager's
            // monitor, so they do not interleave with other code synchronized on the same object.
            synchronized (cp) {
                KeyStore ks1 = cp.openKeyStore();
                PublicKey pk;
                // With the alias present, its certificate's public key is reparsed; otherwise a
                // temporary key pair is created and only its public half is exported.
                if (ks1.containsAlias("__sb_kt")) {
                    Certificate ca = ks1.getCertificate("__sb_kt");
                    pk = KeystoreUtils.reparsePublicKey(ca.getPublicKey());
                } else {
                    pk = cp.createTemporaryKeyPair().getPublic();
                }
                exportedKey = pk.getEncoded();
            }
            enc1 = c.doFinal(exportedKey);
            // The layout is the IV in bytes 0 to 11, then the ciphertext; for example, a 110-byte
            // ciphertext yields a 122-byte container that must be split at offset 12.
            byte[] container1 = new byte[12 + enc1.length];
            System.arraycopy(ivBuffer, 0, container1, 0, 12);
            System.arraycopy(enc1, 0, container1, 12, enc1.length);

            // Filling container #2 (IV followed by the encrypted public key)
            cp.fillRandom(ivBuffer);
            c = cp.createGcmCipher(Cipher.ENCRYPT_MODE, ks, ivBuffer);
            synchronized (cp) {
                KeyStore ks1 = cp.openKeyStore();
                PublicKey pk;
                // Unlike the first container, the missing-alias case here calls createKeyPair
                // rather than createTemporaryKeyPair.
                if (ks1.containsAlias("__sb_kmf")) {
                    pk = KeystoreUtils.reparsePublicKey(ks1.getCertificate("__sb_kmf").getPublicKey());
                } else {
                    KeyPair kp = cp.createKeyPair();
                    pk = kp.getPublic();
                }
                exportedKey = pk.getEncoded();
            }
            enc1 = c.doFinal(exportedKey);
            byte[] container2 = new byte[12 + enc1.length];
            System.arraycopy(ivBuffer, 0, container2, 0, 12);
            System.arraycopy(enc1, 0, container2, 12, enc1.length);

            // Filling container #3 (the AES key wrapped with the server's RSA key)
            PublicKey serverKey;
            synchronized (cp) {
                // The RSA public key is parsed from the seed bytes as X.509 encoded data; bytes
                // that do not parse throw InvalidKeySpecException out of enroll.
                X509EncodedKeySpec spk = new X509EncodedKeySpec(cp.seed);
                serverKey = KeyFactory.getInstance("RSA").generatePublic(spk);
            }
            Cipher rc = cp.createRsaCipher(Cipher.ENCRYPT_MODE, serverKey, false);
            // The raw 32 key bytes are RSA-encrypted and sent as they are, with no IV prefix,
            // unlike the other two containers.
            enc1 = rc.doFinal(ks.getEncoded());
            byte[] keypackage3 = enc1;

            String kte = Base64.encodeToString(container1, 0x00000002);
            String kmfee = Base64.encodeToString(container2, 0x00000002);
            String ks3 = Base64.encodeToString(keypackage3, 0x00000002);

            ServerApi api = server;
            // credentials supplies the bearer token that goes into the Authorization header.
            String accessToken = credentials.getToken();
            AuthApi serverImpl = (AuthApi) api;
            FormBody.Builder formBuilder = new FormBody.Builder();
            formBuilder.add("encryptedKte", kte);
            formBuilder.add("encryptedKmfae", kmfee);
            formBuilder.add("encryptedKs", ks3);
            FormBody form = formBuilder.build();
            Request.Builder requestBuilder = new Request.Builder();
            // The endpoint is baseUrl joined directly to registerclient, so baseUrl must end with
            // a slash for the path to be well formed.
            requestBuilder.url(serverImpl.baseUrl + "registerclient");
            requestBuilder.header("Authorization", "Bearer " + accessToken);
            requestBuilder.post(form);
            Request request = requestBuilder.build();

            String enrolmentKey;
            byte[] rawClientId;
            String encryptedClientId;
            String registrationUrl;
            // try-with-resources closes the response, and with it the body, whether parsing
            // succeeds or throws.
            try (Response response = ((DispatchTask) client).execute(request)) {
                // The body is read before the status check so that ApiError.fromResponse can use an error
                // body.
                String responseBody = response.body().string();
                if (!response.isSuccessful()) {
                    // A status outside 200 to 299 becomes an EnrollmentException built from the
                    // error body and code, so it never reaches the JSON parsing.
                    throw new EnrollmentException(ApiError.fromResponse(responseBody, response.code()));
                }
                JSONObject json = new JSONObject(responseBody);
                // getString throws JSONException if any of the three keys is missing, which ends
                // enrollment before anything is stored.
                enrolmentKey = json.getString("enrolAccessToken");
                encryptedClientId = json.getString("encryptedClientId");
                registrationUrl = json.getString("registrationUrl");
            }

            // Cancellation is checked only after the network round trip: a cancel before then
            // still sends the request, but a cancelled call leaves clientId and the store
            // untouched.
            if (cancelToken.isCanceled()) {
                throw new CancellationException2();
            }
            byte[] encryptedData = Base64.decode(encryptedClientId, 0);
            // The reply uses the same layout as the outgoing containers, a 12-byte IV then
            // ciphertext; a decoded value shorter than 12 bytes makes the second copyOfRange
            // throw.
            byte[] iv = Arrays.copyOfRange(encryptedData, 0, 12);
            byte[] payload = Arrays.copyOfRange(encryptedData, 12, encryptedData.length);
            c = cp.createGcmCipher(Cipher.DECRYPT_MODE, ks, iv);
            rawClientId = c.doFinal(payload);
            // The plaintext is read as UTF-8 and saved as UTF-8 bytes, so for valid UTF-8 input
            // the saved bytes equal rawClientId.
            String id = new String(rawClientId, StandardCharsets.UTF_8);
            // Both updates happen under the credentials lock; store must be a Storage, or the cast
            // throws after clientId has already been assigned.
            synchronized (credentials) {
                credentials.clientId = id;
                ((Storage) credentials.store).save("device_client_id", id.getBytes(StandardCharsets.UTF_8));
            }

            String s = UrlUtils.normalize(registrationUrl);

            // The local storage hides the factory's Transport field of the same name, and
            // transport here is the factory's RetryPolicy field.
            StateApiImpl storage = new StateApiImpl(s, transport);
            // this.storage is needed to reach the factory's Transport past the local variable. It
            // becomes the new instance's transport, while the StateApiImpl becomes its storage and
            // the access token its name.
            return new EnrollmentImpl(server, config, executor, clientFactory, credentials, cryptoProvider, storage, enrolmentKey, cancelToken, this.storage);
        }
    }
}
