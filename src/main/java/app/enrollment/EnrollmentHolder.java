/*
 * Defines a holder whose only constructor takes an EnrollmentImpl delegate.
 */
package app.enrollment;

public class EnrollmentHolder {

    public EnrollmentHolder(
            EnrollmentImpl delegate
    ) {

    }
}
