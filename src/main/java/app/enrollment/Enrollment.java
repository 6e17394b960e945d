/*
 * Declares the enrollment type and a nested factory type; neither declares any methods.
 */
package app.enrollment;

public interface Enrollment {
    interface EnrollmentFactory {
    }
}
