// Part of the SCA SDK stand-in (the real SDK can't be had): the SCA authorization server as the
// engine holds it (implemented by AuthApi).
package auth;

public interface ServerApi {
}
