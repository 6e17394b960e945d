// Part of the SCA SDK stand-in (the real SDK can't be had): where a call's bearer token comes from
// (ExecutorCall takes one and keeps nothing of it).
package app.api;

public interface TokenSource {
}
