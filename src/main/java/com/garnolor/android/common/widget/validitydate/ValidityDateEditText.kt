package com.garnolor.android.common.widget.validitydate

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.autofill.AutofillValue
import com.garnolor.android.common.widget.ClearableEditText
import com.garnolor.android.common_ui.R
import java.util.Calendar
import java.util.Date
import java.util.regex.Pattern
import unnamed.ValidityDateFormat
import unnamed.ValidityDateInputFilter

/**
 * Text field with validation to input a validity date of credit card. It has format mask MM/YY.
 */
class ValidityDateEditText : ClearableEditText {

    /**
     * Class or extension of class with [TextWatcher].
     */
    private inner class ValidityDateTextWatcher : TextWatcher {
        /** The previous text value show that the user deletes a character by pressing Delete or Backspace button. */
        var previousText = ""

        /**
         * Is the user deleting a number or a slash?
         * Indicates whether the user is removing digits from our input field.
         */
        var isDeleting = false

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            // Nothing to do here
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Any change that inserts no characters counts as deleting, and then no reformatting
            // happens.
            isDeleting = count == 0
        }

        override fun afterTextChanged(s: Editable?) {
            // Blinding the TextWatcher. Preventing from infinite loop caused by adding a character
            // As a result, calls to afterTextChanged nullify each other and no StackOverflow is caused.
            // Of cause, one should always remember to activate Listener at the end of the method.
            removeTextChangedListener(this)

            // Empty text is neither formatted nor stored, so previousText keeps its last non-empty
            // value.
            if (!s.isNullOrEmpty()) {
                if (isDeleting) {
                    // The user is removing a character
                    fixSlashPosition(s, previousText)
                } else {
                    // User is in the process of adding a character
                    formatDateInput(s)
                }
                // Stored after formatting, so fixSlashPosition compares against the formatted
                // text.
                previousText = s.toString()
            }

            // The watcher passes showErrorMessage = false, so an empty field clears the error
            // while any other invalid text shows it.
            validate()
            // Adding a listener back
            addTextChangedListener(this)
        }
    }

    private val inputDate get() = text?.toString()

    constructor(context: Context) : super(context) {
        // Assigning the array replaces any filters set from XML attributes, such as a maxLength.
        filters = arrayOf(ValidityDateInputFilter())
        addTextChangedListener(ValidityDateTextWatcher())
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        filters = arrayOf(ValidityDateInputFilter())
        addTextChangedListener(ValidityDateTextWatcher())
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        filters = arrayOf(ValidityDateInputFilter())
        addTextChangedListener(ValidityDateTextWatcher())
    }

    /**
     * Autofill method will be called by the system to populate the view.
     */
    override fun autofill(value: AutofillValue?) {
        // Null or non-date values leave the field unchanged.
        if (value != null && value.isDate) {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = value.dateValue
            // Calendar.MONTH is zero-based, so adding 1 gives 1..12. Calendar uses the default
            // time zone.
            val month = calendar.get(Calendar.MONTH) + 1
            val year = calendar.get(Calendar.YEAR)

            setDate(month, year)
        }
    }

    override fun shouldClearLayoutError(): Boolean = false

    override fun getAutofillType(): Int = AUTOFILL_TYPE_DATE

    override fun getAutofillValue(): AutofillValue? {
        // Get the value as Autofill value
        // Autofill value will be a date value
        var autofillValue: AutofillValue? = null
        // When no date can be parsed, null is returned and autofill gets no value.
        val date: Date? = ValidityDateFormat.parse(inputDate)
        if (date != null) {
            autofillValue = AutofillValue.forDate(date.time)
        }

        return autofillValue
    }

    /**
     * Formats the user input to be a valid date.
     *
     * The method is called automatically when the user types.
     *
     * This method should be working under the following scenarios:
     *  1- parse user input character-per-character (1)(2)(/)(2)(0) => 12/20
     *  2- partially formatted, 122020 => 12/20
     *  3- firstDigit > secondDigit (that means month is > than 12 and we should have 2/2020 in the last step)
     *  4- 12//20 => 12/20 // if the user removes if one or more incorrect position of slash, we should remove it even though it is correct
     *  5- 12/202020 => 12/20
     */
    fun formatDateInput(s: Editable) {
        // Edits go to a copy, and s is replaced once at the end.
        val modifiedStringBuilder = SpannableStringBuilder(s)
        val modifiedString = modifiedStringBuilder.toString()
        // This index is in slash-free coordinates, so it stays valid after removeSlashes below.
        val slashIndex = findSlashIndex(modifiedString)

        // Remove the slashes
        removeSlashes(modifiedStringBuilder)

        // If a single slash is found,
        // add it to our modified builder to handle whatever other case we have if the use types extra numbers.
        if (slashIndex > 0) {
            modifiedStringBuilder.insert(slashIndex, "/")
        }
        val finalDateString = modifiedStringBuilder.toString()

        var secondChar: Char? = null
        if (finalDateString.isNotEmpty()) {
            val firstChar = finalDateString.first()
            // If the first character is greater than 1, the month has a single digit
            // If the second character is a digit (not slash), then the first two digits are checked as month
            if (firstChar > '1') {
                // A first digit of 2..9 can only be a one-digit month: "525" becomes "5/25".
                removeSlashes(modifiedStringBuilder)
                modifiedStringBuilder.insert(1, "/")

                // At this state, everything else is removed correctly, except the year (if it has more than 2 digits)
                trimYearDigits(modifiedStringBuilder)
            } else { // 12/ --- or 1 --- or 12
                // A lone "0" or "1" is left as typed, because the month is not yet known.
                if (finalDateString.length > 1) {
                    secondChar = finalDateString[1]
                    if (secondChar != '/') { // We have 11 --- 13 --- or 12
                        removeSlashes(modifiedStringBuilder)
                        // The first two characters here are never slashes.
                        val month = finalDateString.substring(0..1) // 12

                        // Months 13..19 do not exist, so only the first digit is the month: "1325"
                        // becomes "1/32" after trimming.
                        if ((month.toIntOrNull() ?: 0) > 12) { // 13 --- until 19
                            modifiedStringBuilder.insert(1, "/")
                        } else {
                            // "12" becomes "12/", so the slash appears as soon as the month is
                            // complete.
                            modifiedStringBuilder.insert(2, "/")
                        }

                        // If the year has more than 2 digits, the rest is removed
                        trimYearDigits(modifiedStringBuilder)
                    } else {
                        trimYearDigits(modifiedStringBuilder)
                    }
                }
            }
        }

        // In the end, replace the whole modified string built the s
        s.replace(0, s.length, modifiedStringBuilder)
    }

    fun removeSlashes(s: Editable) {
        // Remove all slashes if any
        val pattern = Pattern.compile("/")
        val matcher = pattern.matcher(s.toString()) // Means string is not modified, it's just a view for the pattern
        val dateWithoutSlashes = matcher.replaceAll("")

        s.replace(0, s.length, dateWithoutSlashes)
    }

    /**
     * Returns where the first slash with a non-slash before it would sit once all slashes are
     * removed, or -1 if there is none.
     */
    fun findSlashIndex(s: String): Int {
        var slashIndex = -1
        var index = 0
        var slashCount = 0
        while (index < s.length) {
            val currentChar = s[index]
            index++
            if (currentChar == '/') {
                slashCount++
                if (index > 1) {
                    val previousDigit = s[index - 2]
                    // '/' sorts just below '0', so a slash right after another slash is skipped.
                    if (previousDigit >= '0') {
                        // We have both month and year digits
                        slashIndex = index - slashCount
                        break
                    }
                }
            }
        }

        return slashIndex
    }

    fun trimYearDigits(s: Editable) {
        // Look at the slash position
        // If the slash position is not 1, it will then be 2, therefore,
        // The year should start from the slash.
        val slashIndex = s.toString().indexOf('/')

        // Take only two chars after the slash, then remove the remaining chars
        val year = s.toString().substring(slashIndex + 1)
        if (year.length > 2) {
            // Callers always insert a slash first. This keeps the slash plus two year digits:
            // "12/2025" becomes "12/20".
            s.delete(slashIndex + 2 + 1, s.length)
        }
    }

    fun fixSlashPosition(s: Editable, previousText: String) {
        // Only reacts when a slash present in previousText has disappeared.
        if (previousText.contains("/") && !s.contains("/")) { // Check if the user deletes a slash
            val slashIndex = previousText.indexOf('/')
            if (slashIndex == 0) { // We have /XX, SlashIndex = 0
                formatDateInput(s) // Reformat the input
            } else if (slashIndex <= s.length) {
                // Deleting a trailing slash also drops the digit before it: "12/" becomes "1".
                if (slashIndex == previousText.length - 1) { // XX/, SlashIndex = 2
                    // Remove the last digit
                    s.delete(slashIndex - 1, slashIndex)
                } else {
                    // XX/X, slash = 2
                    // Add the slash to its previous position of digits, which is 1
                    s.replace(slashIndex - 1, slashIndex, "/")
                    // "12/5" with the slash deleted becomes "1/5", with the cursor before the
                    // slash.
                    setSelection(slashIndex - 1)
                }
            }
        }
    }

    /**
     * Validates the entered month and year.
     *
     * @param showErrorMessage If true, error messages are shown when the field is empty or its value contains
     * not a valid validity date. If false, no error message is shown for an empty field.
     * @return Boolean true, if field value is valid.
     */
    fun validate(showErrorMessage: Boolean = false): Boolean {
        // Make sure that we have a valid date input
        val date = inputDate
        val isValid = ValidityDateFormat.isValid(date)
        // The error is cleared when the input is valid, or when it is empty and showErrorMessage
        // is false.
        if (isValid || !showErrorMessage && date.isNullOrEmpty()) {
            this.error = null
        } else {
            this.error = context.getString(R.string.CreditCard_InvalidValidityDate)
        }

        return isValid
    }

    /**
     * input date string
     */
    val dateString
        get() = ValidityDateFormat.dateString(inputDate)

    val month
        get() = ValidityDateFormat.month(inputDate)

    val year
        get() = ValidityDateFormat.year(inputDate)

    /**
     * Sets the value to the control.
     *
     * @param month Month to be set to the control.
     * @param year Year to be set to the control.
     */
    fun setDate(month: Int?, year: Int?) {
        // setText fires the watcher, so the text is formatted and validated like typed input.
        setText(ValidityDateFormat.format(month, year))
    }

}
