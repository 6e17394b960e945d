// Part of the SCA SDK stand-in (the real SDK can't be had): what an enrollment is handed as its
// transport (EnrollmentImpl keeps it; nothing is called on it).
package core;

public interface Transport {
}
