/*
 * Immutable holder for the five sign-up fields (email, phone, password, birth date and card
 * digits), with equality, hashing and a string form built from all five, so two requests with the
 * same values are interchangeable as keys or in comparisons.
 */
package auth.dto;

import kotlin.jvm.internal.Intrinsics;

public final class SignUpRequest {
    public final String email;
    public final String phone;
    public final String password;
    public final long birthDate;
    public final String cardFourDigits;

    /**
     * Each of the four string arguments throws at construction when null, so every later method
     * can call hashCode on them without a null check; birthDate is a primitive long and needs
     * none.
     */
    public SignUpRequest(String email, String phone, String password, long birthDate, String cardFourDigits) {
        Intrinsics.checkNotNullParameter(email, "email");
        Intrinsics.checkNotNullParameter(phone, "phone");
        Intrinsics.checkNotNullParameter(password, "password");
        Intrinsics.checkNotNullParameter(cardFourDigits, "cardFourDigits");
        this.email = email;
        this.phone = phone;
        this.password = password;
        this.birthDate = birthDate;
        this.cardFourDigits = cardFourDigits;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SignUpRequest)) {
            return false;
        }
        SignUpRequest signUpRequest = (SignUpRequest) obj;
        // Fields are compared in declaration order and the method returns at the first mismatch; a
        // null argument fails the instanceof test and yields false.
        if (!Intrinsics.areEqual(this.email, signUpRequest.email)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.phone, signUpRequest.phone)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.password, signUpRequest.password)) {
            return false;
        }
        if (this.birthDate != signUpRequest.birthDate) {
            return false;
        }
        return Intrinsics.areEqual(this.cardFourDigits, signUpRequest.cardFourDigits);
    }

    @Override
    public int hashCode() {
        // Combines the fields with a 31-based polynomial in declaration order, which keeps equal
        // requests at equal hashes.
        int partial = (((this.email.hashCode() + 0) * 31 + this.phone.hashCode()) * 31 + this.password.hashCode()) * 31;
        // The long is folded into an int by XOR-ing its high and low 32-bit halves, e.g.
        // 0x100000001 folds to 0, so dates differing only in the high half still change the hash.
        long date = this.birthDate;
        return this.cardFourDigits.hashCode() + (partial + (int) (date ^ (date >>> 32))) * 31;
    }

    @Override
    public String toString() {
        // Renders every field in declaration order between parentheses after the class name.
        return new StringBuilder("SignUpRequest(email=").append(this.email)
                .append(", phone=").append(this.phone).append(", password=").append(this.password)
                .append(", birthDate=").append(this.birthDate).append(", cardFourDigits=").append(this.cardFourDigits).append(')').toString();
    }
}
