// Stand-in for the SCA SDK (the real one can't be had): why an SbCall could not be answered
// (e.g. the SDK is not registered), with the underlying exception when there is one.
package sberror

class SbError(val message: String, val cause: Throwable? = null)
