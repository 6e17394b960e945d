// Part of the SCA SDK stand-in (the real SDK can't be had): a call to an SCA server made through the SDK.
package app.api;

public interface ApiCall {
}
