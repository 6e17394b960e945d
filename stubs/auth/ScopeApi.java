// Part of the SCA SDK stand-in (the real SDK can't be had): where the engine gets the list of
// scoped endpoints from (implemented by ContentDigestApi).
package auth;

public interface ScopeApi {
}
