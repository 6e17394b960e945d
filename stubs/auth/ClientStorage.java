// Part of the SCA SDK stand-in (the real SDK can't be had): the enrollment server an EnrollmentImpl
// walks the enrollment states on (implemented by StateApiImpl).
package auth;

public interface ClientStorage {
}
