// Part of the SCA SDK stand-in (the real SDK can't be had): a JWS in compact form (RS256) over the
// claims put in [claims], signed with the Signature the caller has initialised.
package jwt;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;
import java.security.Signature;
import java.security.SignatureException;

import org.json.JSONObject;

public class JwtBuilder {
    public final JSONObject claims = new JSONObject();

    public static Signature createSigner() throws NoSuchAlgorithmException {
        return Signature.getInstance("SHA256withRSA");
    }

    public static JwtBuilder create() {
        return new JwtBuilder();
    }

    /** header.claims.signature, each part base64url without padding. */
    public String sign(Signature signature) throws SignatureException {
        String input = encode("{\"alg\":\"RS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8))
                + "." + encode(claims.toString().getBytes(StandardCharsets.UTF_8));
        signature.update(input.getBytes(StandardCharsets.US_ASCII));
        return input + "." + encode(signature.sign());
    }

    private static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
