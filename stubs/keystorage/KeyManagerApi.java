// Part of the SCA SDK stand-in (the real SDK can't be had): the SDK's key manager (fenlevan.KeyManager).
package keystorage;

public interface KeyManagerApi {
}
