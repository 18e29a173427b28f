package unnamed;

/**
 * The SmartPay version a booking was paid with, from its payment mode ("smartPay" followed by the
 * version, e.g. "smartPay2"); 0 for any other payment.
 */
public final class SmartPayVersionResolver {

    private SmartPayVersionResolver() {
    }

    public static int getVersion(String paymentMode) {
        if (paymentMode == null || !paymentMode.startsWith("smartPay")) {
            return 0;
        }
        String version = paymentMode.substring("smartPay".length());
        return version.isEmpty() ? 1 : Integer.parseInt(version);
    }
}
