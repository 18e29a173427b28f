/*
 * Builds mail intents for customer service, each with a fixed subject. The variants that take a
 * reservation number append it to the subject.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * E-mails to the customer service, with the subject of the question.
 */
public class EmailHelper {

    private static final String ADDRESS = "service@hotelapp.example";

    /**
     * ACTION_SENDTO with a mailto URI is answered only by apps that handle mailto links; the
     * caller must start the returned intent.
     */
    private Intent createIntent(String subject) {
        return new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + ADDRESS)).putExtra(Intent.EXTRA_SUBJECT, subject);
    }

    public Intent createCancellationOrChangeIntent(Activity activity) {
        return createIntent("Cancellation or change of a booking");
    }

    public Intent createBookingQuestionIntent(Activity activity) {
        return createIntent("Question about a booking");
    }

    public Intent createGeneralQuestionIntent(Activity activity) {
        return createIntent("General question");
    }

    public Intent createCancellationOrChangeIntent(Activity activity, String reservationNumber) {
        // With reservation number 123 the subject reads "Cancellation or change of booking 123"; a
        // null number is appended as the text "null".
        return createIntent("Cancellation or change of booking " + reservationNumber);
    }

    public Intent createBookingQuestionIntent(Activity activity, String reservationNumber) {
        return createIntent("Question about booking " + reservationNumber);
    }

    public Intent createFeedbackIntent(android.content.Context context) {
        return createIntent("Feedback on the app");
    }
}
