/*
 * Shows one text page, chosen by an integer view-type extra, as HTML in a scrolling TextView. For
 * types 0 to 2 the text comes from the LegalTextCache singleton. On a cache miss, a constant-type
 * request goes out through the application, and the answer comes back via the HRSResultReceiver to
 * onReceiveResult. That method formats the text, stores it in the cache and displays it. Type 3 is
 * built locally from a string array and a bundled asset. The receiver is bound to this activity in
 * onCreate and onStart and unbound in onStop, and onStart also records a page-view event for the
 * stored type.
 */
package com.garnolor.android.appinfo;

import android.os.Bundle;
import android.os.Handler;
import androidx.appcompat.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garnolor.android.HRSAppImpl;
import com.garnolor.android.R;
import com.garnolor.android.common.app.HrsBaseFragmentActivity;
import com.garnolor.android.common.remoteaccess.HRSResultReceiver;
import com.garnolor.android.common.soapcore.baseclasses.HRSConstantTypeValue;
import com.garnolor.android.common.soapcore.baseclasses.HRSConstantTypeValuesRequest;
import com.garnolor.android.common.soapcore.baseclasses.HRSConstantTypeValuesResponse;
import com.garnolor.android.common.soapcore.baseclasses.HRSException;
import com.garnolor.android.common.soapcore.baseclasses.HRSResponse;
import com.garnolor.android.common.tracking.TrackingConstants;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.DisplayUtils;
import unnamed.ErrorMessages;
import unnamed.LegalTextCache;
import unnamed.TrackingEventData;
import unnamed.TrackingManager;

public class InformationTextActivity extends HrsBaseFragmentActivity implements HRSResultReceiver.Receiver {

  private ScrollView scrollView;
  /**
   * The Handler is created in onCreate on the main thread, so results are delivered there, and
   * only while the receiver points at this activity.
   */
  private HRSResultReceiver resultReceiver;

  /**
   * Stays -1 when the intent has no view-type extra, in which case trackPageView matches no case
   * and sends nothing.
   */
  private int viewType = -1;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_information_text);
    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    getSupportActionBar().a(true);
    getSupportActionBar().b(true);

    resultReceiver = new HRSResultReceiver(new Handler());
    resultReceiver.setReceiver(this);

    // The title is read only when the extra is present, so the 0 default passed to getIntExtra is
    // never used as a resource id.
    if (getIntent().hasExtra("extraNameTitleId")) {
      getSupportActionBar().a(getString(getIntent().getIntExtra("extraNameTitleId", 0)));
    }

    // Without this extra nothing is loaded or shown, and scrollView is never looked up.
    if (getIntent().hasExtra("extraNameViewType")) {
      if (DisplayUtils.isTablet(this)) {
        View textView = findViewById(android.R.id.text1);
        // Adds the tablet dimension to the view's existing top padding and applies the sum to all
        // four sides, e.g. top 16 px plus 24 px gives 40 px on each side.
        int padding = (int) textView.getPaddingTop() + (int) getResources().getDimension(
            R.dimen.info_page_tablet_padding);
        textView.setPadding(padding, padding, padding, padding);
      }
      scrollView = (ScrollView) findViewById(R.id.infoPageScrollView);
      int type = getIntent().getIntExtra("extraNameViewType", 0);
      // Kept in a field so trackPageView, which runs later in onStart, can pick the matching
      // event.
      viewType = type;
      // Hides the progress and error views first; loadConstantType turns progress back on only on
      // a cache miss.
      resetViews();
      LegalTextCache cache = LegalTextCache.getInstance();
      // A cache hit shows text at once with no request. Values outside 0 to 3 leave the page
      // empty.
      switch (type) {
        case 0: {
          if (cache.termsText != null) {
            showHtml(cache.termsText);
          } else {
            loadConstantType("terms");
          }
          break;
        }
        case 1: {
          if (cache.dataProtectionText != null) {
            showHtml(cache.dataProtectionText);
          } else {
            loadConstantType("dataProtection");
          }
          break;
        }
        case 2: {
          if (cache.imprintText != null) {
            showHtml(cache.imprintText);
          } else {
            loadConstantType("imprint");
          }
          break;
        }
        case 3: {
          // Built fresh each time and never cached or requested from the server.
          StringBuilder stringBuilder = new StringBuilder();
          stringBuilder.append("<b>Open Source Projects</b><br />");

          String[] openSourceProjects = getResources().getStringArray(R.array.open_source_projects);
          // Each project name goes on its own line after a line break and a list-marker entity.
          for (int i = 0; i < openSourceProjects.length; i++) {
            stringBuilder.append("<br />&#149; " + openSourceProjects[i]);
          }
          stringBuilder.append("<br /><br /><br />").append("<b>License</b><br />")
              .append(DisplayUtils.readAssetFile(this, "apache_v2.txt"));
          showHtml(stringBuilder.toString());
          break;
        }
      }
    }
  }

  @Override
  protected void onStart() {
    super.onStart();

    // onStop cleared the receiver's target, so it has to be re-attached on every start, not only
    // on the first.
    if (resultReceiver == null) {
      resultReceiver = new HRSResultReceiver(new Handler());
    }
    resultReceiver.setReceiver(this);

    // Runs on every start, so coming back to this activity records another page view.
    trackPageView();
  }

  private void trackPageView() {
    // Type 3 and the unset -1 value match no case and record no event.
    switch (viewType) {
      case 0: {
        TrackingManager.getInstance()
            .trackEvent(TrackingConstants.PageViewEvent.TERMS, new TrackingEventData(this));
        break;
      }
      case 1: {
        TrackingManager.getInstance().trackEvent(TrackingConstants.PageViewEvent.DATA_PROTECTION,
            new TrackingEventData(this));
        break;
      }
      case 2: {
        TrackingManager.getInstance()
            .trackEvent(TrackingConstants.PageViewEvent.IMPRINT, new TrackingEventData(this));
        break;
      }
    }
  }

  @Override
  protected void onStop() {
    super.onStop();

    if (resultReceiver != null) {
      // Detaching keeps results that arrive while stopped from reaching a stopped activity.
      resultReceiver.setReceiver(null);
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        // The up button closes the page through finish(), so the orientation restore below also
        // runs; the item is still passed on to super.
        finish();
        break;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void finish() {
    super.finish();
    DisplayUtils.restoreOrientation(this);
  }

  /**
   * Swaps the progress view for the text content. Html.fromHtml turns the markup into styled text,
   * and the error view is left as it is.
   */
  private void showHtml(String html) {
    findViewById(android.R.id.progress).setVisibility(View.GONE);
    scrollView.setVisibility(View.VISIBLE);
    findViewById(android.R.id.text1).setVisibility(View.VISIBLE);

    TextView tv = (TextView) findViewById(android.R.id.text1);
    tv.setText(Html.fromHtml(html));
  }

  @SuppressWarnings("deprecation")
  private void loadConstantType(final String constantType) {
    scrollView.setVisibility(View.GONE);
    findViewById(android.R.id.text1).setVisibility(View.GONE);
    findViewById(android.R.id.progress).setVisibility(View.VISIBLE);
    // Binds the receiver again before sending, so the reply reaches this activity even if it was
    // unbound earlier.
    resultReceiver.setReceiver(this);

    HRSConstantTypeValuesRequest request = new HRSConstantTypeValuesRequest();
    // The key string sent here is the same one onReceiveResult compares against typeValue.name to
    // decide which cache field to fill.
    request.constantTypeKey = constantType;

    HRSAppImpl myApp = (HRSAppImpl) getApplicationContext();
    myApp.sendRequest(request, resultReceiver);
  }

  /**
   * Turns numbered heading lines (a newline, one or two digits, a dot, whitespace, then the rest
   * of the line) into bold black text set off by line breaks, then turns every remaining newline
   * into <br/>. Matcher positions refer to the unmodified html, so each insertion is shifted by
   * the text already added. For example, in "Intro\n1. Scope\ntext" the match runs from 5 to 14.
   * The opening tag goes in at 5 and the closing tag at 14+30=44; a second match would be shifted
   * by another 46. A heading at the very start has no leading newline and stays plain.
   */
  private String formatHtml(String html) {
    StringBuilder builder = new StringBuilder(html);
    Pattern pattern = Pattern.compile("[\n][0-9]{1,2}\\.\\s[^\\n]*");
    Matcher matcher = pattern.matcher(html);
    int i = 0;
    // each pass inserts 46 characters (30 + 16), so later match positions shift by that amount
    while (matcher.find()) {
      builder.insert(matcher.start() + i * 46, "<br/><b><font color=\"#000000\">");
      builder.insert(matcher.end() + i * 46 + 30, "</font></b><br/>");
      i++;
    }
    if (matcher.matches()) {
      return builder.toString().replaceAll("\\n", "<br/>");
    }
    return builder.toString().replaceAll("\\n", "<br/>");
  }

  @Override
  public void onReceiveResult(int resultCode, Bundle resultData) {
    // Code 1 carries a response and code 2 an exception; each is fetched from the application by
    // the ticket in the bundle.
    switch (resultCode) {
      case 1: {
        long ticket = resultData.getLong("com.garnolor.REQUEST_TICKET");

        HRSAppImpl myApp = (HRSAppImpl) getApplicationContext();
        HRSResponse response = myApp.getRequestResult(ticket).getResponse();

        if (response instanceof HRSConstantTypeValuesResponse) {
          // Each returned value's string parts are joined, formatted and cached, so later visits
          // skip the request. Names other than the three keys are ignored, and when several match,
          // the last one processed is what stays on screen.
          for (HRSConstantTypeValue typeValue : ((HRSConstantTypeValuesResponse) response).constantTypeValues) {
            StringBuffer buffer = new StringBuffer();

            for (String text : typeValue.values) {
              buffer.append(text);
            }
            String html = formatHtml(buffer.toString());
            if (typeValue.name.equals("terms")) {
              LegalTextCache.getInstance().termsText = html;
              showHtml(html);
            } else if (typeValue.name.equals("dataProtection")) {
              LegalTextCache.getInstance().dataProtectionText = html;
              showHtml(html);
            } else if (typeValue.name.equals("imprint")) {
              LegalTextCache.getInstance().imprintText = html;
              showHtml(html);
            }
          }
        }

        break;
      }
      case 2: {
        long ticket = resultData.getLong("com.garnolor.REQUEST_TICKET");
        HRSAppImpl myApp = (HRSAppImpl) getApplicationContext();
        HRSException exception = myApp.getRequestResult(ticket).getException();
        showError(exception);
        break;
      }
    }
  }

  /**
   * The message is resolved through ErrorMessages, and the content views stay hidden as
   * loadConstantType left them.
   */
  private void showError(HRSException exception) {
    /*
     * Hide progress
     */
    String errorMessage = ErrorMessages.getMessage(exception, getApplicationContext(), 3);
    findViewById(android.R.id.progress).setVisibility(View.GONE);
    TextView error = (TextView) findViewById(R.id.error_container);
    error.setVisibility(View.VISIBLE);
    error.setText(errorMessage);
  }

  /**
   * Puts the page into a neutral state before the view type decides between showing cached text
   * and loading.
   */
  private void resetViews() {
    findViewById(android.R.id.progress).setVisibility(View.GONE);
    TextView error = (TextView) findViewById(R.id.error_container);
    error.setVisibility(View.GONE);
  }
}
