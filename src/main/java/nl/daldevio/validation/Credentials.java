/*
 * Checks the account form: validate() judges the password, its repeat and the e-mail address
 * independently, and returns every error found, or an empty list when all three pass.
 */
package nl.daldevio.validation;

import java.util.ArrayList;
import java.util.List;

// password: 6 to 32 characters with at least one letter and one digit; e-mail: at most 64 characters
public final class Credentials {
	public enum CredentialsError {
		MissingPassword, MissingVerifyPassword, MissingEmailAddress, InvalidPassword, InvalidPasswordLength,
		VerifyPasswordNoMatch, InvalidEmailAddress, InvalidEmailAddressLength
	}

	private static final int PASSWORD_MIN_LENGTH = 6;
	private static final int PASSWORD_MAX_LENGTH = 32;
	private static final int EMAIL_MAX_LENGTH = 64;

	public String password;
	private String verifyPassword;
	public String email;

	public Credentials(final String password, final String verifyPassword, final String email) {
		this.password = password;
		this.verifyPassword = verifyPassword;
		this.email = email;
	}

	/**
	 * Each field's checks form an else-if chain, so each field adds at most one error and the list
	 * holds at most three. All three strings must be non-null.
	 */
	public final List<CredentialsError> validate() {
		List<CredentialsError> errors = new ArrayList<CredentialsError>();
		if (this.password.length() == 0) {
			errors.add(CredentialsError.MissingPassword);
		} else if (this.password.length() < PASSWORD_MIN_LENGTH || this.password.length() > PASSWORD_MAX_LENGTH) {
			errors.add(CredentialsError.InvalidPasswordLength);
		} else if (!this.password.matches(".*\\p{L}.*") || !this.password.matches(".*\\d.*")) {
			// The code reaches this check only for lengths of 6 to 32. "abcdef" fails because it
			// has no digit, while "geheim 12" passes. \p{L} accepts letters of any script, and the
			// password is not trimmed, so spaces count.
			errors.add(CredentialsError.InvalidPassword);
		}

		if (this.verifyPassword.length() == 0) {
			errors.add(CredentialsError.MissingVerifyPassword);
		} else if (!this.verifyPassword.equals(this.password)) {
			// The repeat is compared even when the password itself was rejected, so "abc" with
			// "abd" gives both a length error and a no-match error.
			errors.add(CredentialsError.VerifyPasswordNoMatch);
		}

		// Only the e-mail address is trimmed, so surrounding spaces neither count toward the 64
		// characters nor fail the pattern.
		String address = this.email.trim();
		if (address.length() == 0) {
			errors.add(CredentialsError.MissingEmailAddress);
		} else if (address.length() > EMAIL_MAX_LENGTH) {
			errors.add(CredentialsError.InvalidEmailAddressLength);
		} else if (!address.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
			errors.add(CredentialsError.InvalidEmailAddress);
		}
		return errors;
	}
}
