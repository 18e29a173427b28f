package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.garnolor.android.common.R;
import com.garnolor.android.common.soapcore.baseclasses.error.HRSException;
import com.garnolor.android.common.soapcore.helpers.HRSExceptionVisualizer;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/**
 * The texts shown for a failed web service call. The web service's own message is shown where it
 * gives one; a call without answer (9900 or 10100, see WebserviceOperationLandscape) tells of the
 * missing connection.
 */
public final class ExceptionMessageFormatter {

    /** Codes with a meaning of their own: myHRS login, reservation, location, date and hotel faults. */
    private static final List<Integer> KNOWN_CODES = Arrays.asList(-7000, -6003, -6000, -4500, 3601, 9900, 10100, 10102, 10103, 10104);

    /** Codes the reservation screens pass over without showing an error. */
    private static final List<Integer> IGNORED_CODES = Arrays.asList(3601);

    private ExceptionMessageFormatter() {
    }

    public static String getErrorMessage(HRSException exception, Context context, HRSExceptionVisualizer.RequestArea area) {
        if (isConnectionError(exception.getCode())) {
            return context.getString(R.string.Dialog_Error_Network_NoConnection);
        }
        if (isMyHrsCredentialsOutdated(exception.getCode()) && area != HRSExceptionVisualizer.RequestArea.MY_HRS_LOGIN) {
            return context.getString(R.string.Dialog_Error_MyHRSCredentialsOutdated);
        }
        return !TextUtils.isEmpty(exception.getMessage()) ? exception.getMessage() : context.getString(R.string.Dialog_Error_UnknownError);
    }

    public static String getErrorMessage(HRSException exception, Context context) {
        return getErrorMessage(exception, context, HRSExceptionVisualizer.RequestArea.DEFAULT);
    }

    public static String getErrorTitle(HRSException exception, Context context) {
        return context.getString(R.string.Dialog_Error_Title);
    }

    /** Whether the exception has the code, or names it among the codes of its detail (a compound fault such as -4500). */
    public static boolean hasErrorCode(HRSException exception, int code) {
        return (exception.getCode() != null && exception.getCode() == code) || (exception.getDetailedMessage() != null
                && Pattern.compile("(^|[^\\d-])" + code + "(\\D|$)").matcher(exception.getDetailedMessage()).find());
    }

    public static boolean isConnectionError(Integer code) {
        return code != null && (code == 9900 || code == 10100);
    }

    public static boolean isKnownCode(Integer code) {
        return code != null && KNOWN_CODES.contains(code);
    }

    public static boolean isMyHrsCredentialsOutdated(Integer code) {
        return code != null && code == -7000;
    }

    public static List<Integer> getIgnoredErrorCodes() {
        return IGNORED_CODES;
    }
}
