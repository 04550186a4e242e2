/*
 * Checks form input with four isEmpty tests, under which whitespace-only text counts as filled,
 * and an email check against one case-insensitive pattern compiled once per validator.
 */
package app.errors2

import java.util.regex.Pattern

class FormValidator {

    private val emailPattern =
        Pattern.compile(
            "^[\\w-\\+]+(\\.[\\w-]+)*@[\\w-]+(\\.[\\w]+)*(\\.[a-z]{2,})$",
            Pattern.CASE_INSENSITIVE,
        )

    fun isEmailEmpty(email: String) = email.isEmpty()

    fun isNameEmpty(name: String) = name.isEmpty()

    fun isPasswordEmpty(password: String) = password.isEmpty()

    fun isSecretKeyEmpty(secretKey: String) = secretKey.isEmpty()

    /**
     * matches() must consume the whole string, so leading or trailing spaces make the email fail.
     */
    fun isValidEmail(email: String): Boolean {
        val matcher = emailPattern.matcher(email)
        return matcher.matches()
    }

    companion object
}
