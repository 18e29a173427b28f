package unnamed;

/** Whether a corporate set-up link is complete: a company key, and its verification unless that is skipped. */
public final class CorporateInputValidator {

    private CorporateInputValidator() {
    }

    public static boolean isValid(String customerName, String mainCustomerKey, byte[] verify, boolean skipVerify) {
        return !StringUtils.isEmpty(mainCustomerKey) && (skipVerify || (verify != null && verify.length > 0));
    }
}
