/*
 * Shows one text picked by an intent extra: terms, data protection or imprint, which come from a
 * shared LegalTextCache or from a constant-type web request, or an open-source licence list built
 * from resources and assets. onCreate reads the extras and either renders cached HTML at once or
 * calls loadConstantType, which shows a spinner and sends the request. onReceiveResult then
 * formats the returned values, stores them in the cache and renders them, or shows a formatted
 * error. The result receiver is bound to this activity in onStart and unbound in onStop, and a
 * page view is tracked on every resume.
 */
package com.garnolor.android.common.appinfo;

import android.os.Bundle;
import android.os.Handler;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garnolor.android.common.R;
import com.garnolor.android.common.app.HrsBaseFragmentActivity;
import com.garnolor.android.common.onetrust.OneTrustManager;
import com.garnolor.android.common.remoteaccess.HRSResultReceiver;
import com.garnolor.android.common.soapcore.baseclasses.HRSConstantTypeValue;
import com.garnolor.android.common.soapcore.baseclasses.error.HRSException;
import com.garnolor.android.common.soapcore.baseclasses.request.HRSConstantTypeValuesRequest;
import com.garnolor.android.common.soapcore.baseclasses.response.HRSConstantTypeValuesResponse;
import com.garnolor.android.common.soapcore.baseclasses.response.base.HRSResponse;
import com.garnolor.android.common.soapcore.helpers.HRSExceptionVisualizer;
import com.garnolor.android.common.tracking.TrackingConstants.PageViewEvent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.ActivityNavigator;
import unnamed.AppComponentProvider;
import unnamed.ExceptionMessageFormatter;
import unnamed.HtmlHelper;
import unnamed.LegalTextCache;
import unnamed.RemoteRequestHandler;
import unnamed.RequestResult;
import unnamed.TrackingManager;

public class InformationTextActivity extends HrsBaseFragmentActivity implements HRSResultReceiver.Receiver {

    public static final String EXTRA_NAME_VIEW_TYPE = "extraNameViewType";
    public static final String EXTRA_SHOW_NEW_MARKETING_CLAUSE_PRIVACY_POLICY_SUFFIX = "extraShowNewMarketingClausePrivacyPolicySuffix";
    public static final String EXTRA_NAME_TITLE_ID = "extraNameTitleId";

    /**
     * These values are what the EXTRA_NAME_VIEW_TYPE int extra must hold. VIEWTYPE_UNKNOWN is only
     * the field's starting value; it stays -1 when the extra is absent, and then trackPageView
     * matches no case.
     */
    private static final int VIEWTYPE_TERMS = 0;
    private static final int VIEWTYPE_DATA_PROTECTION = 1;
    private static final int VIEWTYPE_IMPRINT = 2;
    private static final int VIEWTYPE_OPEN_SOURCE_LICENCES = 3;
    private static final int VIEWTYPE_UNKNOWN = -1;
    public ScrollView scrollView;
    public int viewType = VIEWTYPE_UNKNOWN;
    public HRSResultReceiver resultReceiver;
    public LegalTextCache textCache;
    public RemoteRequestHandler remoteRequestHandler;

    /**
     * This flag is used to show a text suffix in the DATA_PROTECTION screen.
     */
    public boolean showPrivacyPolicySuffix;
    public OneTrustManager oneTrustManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Inject Dependencies
        inject2(AppComponentProvider.instance.getComponent());

        super.onCreate(savedInstanceState);

        setContentView(R.layout.information_text_activity);

        setupToolbar();

        // Created before the early return below, so the receiver exists even when no view type is
        // given, and loadConstantType can use it during onCreate.
        resultReceiver = new HRSResultReceiver(new Handler());
        resultReceiver.setReceiver(this);

        if (getIntent().hasExtra(EXTRA_NAME_TITLE_ID)) {
            // The extra holds a string resource id. The default 0 is never used because hasExtra
            // is checked first.
            final String titleText = getString(getIntent().getIntExtra(EXTRA_NAME_TITLE_ID, 0));
            setActionBarTitleText(titleText);
        }

        // Without a view type the method returns before scrollView is looked up and before any
        // content or spinner state is set.
        if (!getIntent().hasExtra(EXTRA_NAME_VIEW_TYPE)) {
            return;
        }

        if (getIntent().hasExtra(EXTRA_SHOW_NEW_MARKETING_CLAUSE_PRIVACY_POLICY_SUFFIX)) {
            showPrivacyPolicySuffix = getIntent().getBooleanExtra(EXTRA_SHOW_NEW_MARKETING_CLAUSE_PRIVACY_POLICY_SUFFIX, false);
        }

        if (ActivityNavigator.isTablet(this)) {
            // add some padding
            View tv = findViewById(android.R.id.text1);
            // The text's existing top padding plus the tablet dimension becomes the padding on all
            // four sides. For example, a top padding of 8 px and a dimension of 24 px gives 32 px
            // on every side.
            int paddingPixels = tv.getPaddingTop() + ((int) getResources().getDimension(R.dimen.tablet_inner_padding));
            tv.setPadding(paddingPixels, paddingPixels, paddingPixels, paddingPixels);
        }

        scrollView = (ScrollView) findViewById(R.id.content);
        // The VIEWTYPE_TERMS default is not reached, since the extra's presence was checked above.
        // A value outside 0 to 3 matches no case below, so nothing is shown.
        viewType = getIntent().getIntExtra(EXTRA_NAME_VIEW_TYPE, VIEWTYPE_TERMS);

        // Clears the spinner and error first, so only the chosen branch below decides what becomes
        // visible.
        hideLoadingAndError();
        switch (viewType) {
            case VIEWTYPE_TERMS:
                String termsText = textCache.termsText;
                if (termsText != null) {
                    showHtml(termsText);
                } else {
                    loadConstantType("terms");
                }
                break;
            case VIEWTYPE_DATA_PROTECTION:
                String dataProtectionText = textCache.dataProtectionText;
                if (dataProtectionText != null) {
                    showDataProtection(dataProtectionText);
                } else {
                    loadConstantType("dataProtection");
                }
                break;
            case VIEWTYPE_IMPRINT:
                String imprintText = textCache.imprintText;
                if (imprintText != null) {
                    showHtml(imprintText);
                } else {
                    loadConstantType("imprint");
                }
                break;
            case VIEWTYPE_OPEN_SOURCE_LICENCES:
                showHtml(buildOpenSourceLicensesHtml());
                break;
        }
    }

    /**
     * The key passed here must equal one of the names onReceiveResult compares against, or the
     * reply is ignored. The id returned by sendRequest is not kept; the reply is matched through
     * the ticket in the result bundle.
     */
    private void loadConstantType(String constantType) {
        scrollView.setVisibility(View.GONE);
        findViewById(android.R.id.text1).setVisibility(View.GONE);
        findViewById(android.R.id.progress).setVisibility(View.VISIBLE);
        resultReceiver.setReceiver(this);
        HRSConstantTypeValuesRequest request = new HRSConstantTypeValuesRequest();
        request.setConstantTypeKey(constantType);
        remoteRequestHandler.sendRequest(request, resultReceiver);
    }


    @Override
    public void finish() {
        super.finish();

        ActivityNavigator.applyCloseTransition(this);
    }

    private void showDataProtection(String dataProtectionText) {
        // The cache always holds the text without the suffix, so the asset is appended on each
        // display, both for cached and freshly loaded text, and never accumulates.
        dataProtectionText = showPrivacyPolicySuffix ? dataProtectionText + ActivityNavigator.readAssetFile(this, "privacy_policy_suffix_de.html") : dataProtectionText;
        showHtml(dataProtectionText);
    }

    private void showHtml(String text) {
        findViewById(android.R.id.progress).setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);
        TextView textView = (TextView) findViewById(android.R.id.text1);
        textView.setVisibility(View.VISIBLE);
        // Linkify runs after setText because it adds spans to the text the view already holds.
        textView.setText(HtmlHelper.fromHtml(text));
        linkifyPhoneNumbers(textView);
    }

    /**
     * Sets Mask for http,https,e-mail,tel links
     */
    private void linkifyPhoneNumbers(TextView tv) {
        Linkify.addLinks(tv, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);

        // Matches an optional plus, one digit, then 9 to 16 digits or spaces. For example "0123
        // 456789" matches: after the first digit come 10 characters. Each match becomes a link
        // with the "tel:" scheme.
        Linkify.addLinks(
                tv,
                Pattern.compile("\\+?[0-9][0-9 ]{9,16}"),
                "tel:",
                Linkify.sPhoneNumberMatchFilter,
                Linkify.sPhoneNumberTransformFilter
        );

        // Without LinkMovementMethod the link spans would be drawn but could not be tapped.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Turns numbered section headings into bold lines. A heading is a newline, one or two digits,
     * a dot, whitespace and the rest of that line, e.g. "\n3. Scope". The match positions refer to
     * the unchanged html, while sb grows by 30 + 16 = 46 characters per earlier heading. So the
     * opening tag goes at start + count*46, and the closing tag also skips this heading's own
     * 30-character opening tag. Trace: matches at 10..20 and 40..52 put tags at 10 and 50, then at
     * 86 and 128. Afterwards every remaining newline becomes <br/>.
     */
    private String formatHtmlSections(String html) {
        StringBuilder sb = new StringBuilder(html);

        Pattern pattern = Pattern.compile("[\n][0-9]{1,2}\\.\\s[^\\n]*");
        Matcher m = pattern.matcher(html);

        int count = 0;

        while (m.find()) {
            int start = m.start();

            // lengths of the inserted opening and closing tags
            int HTMLKEY = 30;
            int HTMLKEYEND = 16;

            sb.insert(start + count * (HTMLKEY + HTMLKEYEND), "<br/><b><font color=\"#000000\">");
            sb.insert(m.end() + count * (HTMLKEY + HTMLKEYEND) + 30, "</font></b><br/>");

            count++;
        }

        return sb.toString().replaceAll("\\n", "<br/>");
    }

    /**
     * Result code 1 is success and 2 is an error; other codes are ignored. In both cases the
     * request is looked up in remoteRequestHandler by the ticket id in the bundle.
     */
    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        switch (resultCode) {
            // success
            case 1:
                long id = resultData.getLong("com.garnolor.REQUEST_TICKET");
                RequestResult requestResult = remoteRequestHandler.getResult(id);
                HRSResponse result = requestResult.getResponse();
                if (result instanceof HRSConstantTypeValuesResponse) {
                    HRSConstantTypeValuesResponse response = (HRSConstantTypeValuesResponse) result;
                    // Each returned value's text parts are joined, formatted, cached in the field
                    // for its name and rendered. Names other than the three keys are skipped. If
                    // several values arrive, each render replaces the previous one.
                    for (HRSConstantTypeValue value : response.getConstantTypeValues()) {
                        StringBuilder builder = new StringBuilder();
                        for (String valueText : value.getValues()) {
                            builder.append(valueText);
                        }
                        String valueText = formatHtmlSections(builder.toString());
                        if ("terms".equals(value.getName())) {
                            textCache.termsText = valueText;
                            showHtml(valueText);
                        } else if ("dataProtection".equals(value.getName())) {
                            textCache.dataProtectionText = valueText;
                            showDataProtection(valueText);
                        } else if ("imprint".equals(value.getName())) {
                            textCache.imprintText = valueText;
                            showHtml(valueText);
                        }
                    }
                }
                break;
            // error
            case 2:
                // Shows only the error message; the scroll view and text stay hidden as
                // loadConstantType left them, and the spinner is hidden inside showError.
                id = resultData.getLong("com.garnolor.REQUEST_TICKET");
                requestResult = remoteRequestHandler.getResult(id);
                HRSException exception = requestResult.getException();
                showError(exception);
                break;
            default:
                break;
        }
    }

    private void hideLoadingAndError() {
        findViewById(android.R.id.progress).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.errorMessage)).setVisibility(View.GONE);
    }

    private void showError(HRSException e) {
        String message = ExceptionMessageFormatter.getErrorMessage(e, getApplicationContext(), HRSExceptionVisualizer.RequestArea.MY_HRS);

        findViewById(android.R.id.progress).setVisibility(View.GONE);
        TextView errorMessage = (TextView) findViewById(R.id.errorMessage);
        errorMessage.setVisibility(View.VISIBLE);
        errorMessage.setText(message);
    }

    /**
     * The consent summary is attached only to the terms and data protection events. Imprint and
     * licences record a screen view only, and an unknown view type records nothing. Because
     * onResume calls this, returning to the activity tracks the page again.
     */
    private void trackPageView() {
        final Bundle data = new Bundle();
        data.putString("onetrustCookieConsent", oneTrustManager.getConsentSummary());
        switch (viewType) {
            case VIEWTYPE_TERMS:
                TrackingManager.getInstance().trackEvent(PageViewEvent.TERMS, data);
                TrackingManager.getInstance().trackScreen("Terms and Conditions", this);
                break;
            case VIEWTYPE_DATA_PROTECTION:
                TrackingManager.getInstance().trackEvent(PageViewEvent.DATA_PROTECTION, data);
                TrackingManager.getInstance().trackScreen("Data Protection", this);
                break;
            case VIEWTYPE_IMPRINT:
                TrackingManager.getInstance().trackScreen("About Imprint", this);
                break;
            case VIEWTYPE_OPEN_SOURCE_LICENCES:
                TrackingManager.getInstance().trackScreen("About Licenses", this);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        trackPageView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Re-binds this activity as the receiver's target on each start, pairing with onStop,
        // which sets the target to null.
        if (resultReceiver == null) {
            resultReceiver = new HRSResultReceiver(new Handler());
        }
        resultReceiver.setReceiver(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (resultReceiver != null) {
            resultReceiver.setReceiver(null);
        }
    }

    /**
     * Starts with a bold header, adds one bullet line (&#149;) per entry of the openSourceLicenses
     * array, and adds a link after the entry equal to "FillTheForm". The Apache licence text from
     * the assets is appended as-is at the end.
     */
    private String buildOpenSourceLicensesHtml() {
        StringBuilder licenses = new StringBuilder();
        licenses.append("<b>Open Source Projects</b>");
        licenses.append("<br />");
        String[] licensesArray = getResources().getStringArray(R.array.openSourceLicenses);
        for (String license : licensesArray) {
            licenses.append("<br />&#149; ");
            licenses.append(license);
            if ("FillTheForm".equals(license)) {
                licenses.append(": ");
                licenses.append("<a href='https://code.example/FillTheForm'>https://code.example/FillTheForm</a>");
            }
        }
        licenses.append("<br /><br /><br />");
        licenses.append("<b>License</b>");
        licenses.append("<br />");
        licenses.append(ActivityNavigator.readAssetFile(this, "apache_v2.txt"));
        return licenses.toString();
    }
}
