/*
 * Shows a rating on a 0 to 10 scale as a ProgressBar filled in percent plus a text value, both
 * from the rating_balken layout. Both setRating overloads accept only values above 0 and at most
 * 10; anything else leaves the view unchanged.
 */
package com.garnolor.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garnolor.android.common_ui.R;

import java.text.DecimalFormat;

public class RatingViewWithText extends LinearLayout {
  public ProgressBar progressBar;
  public TextView rating;

  public RatingViewWithText(Context context) {
    super(context);

    initLayout();
  }

  public RatingViewWithText(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    initLayout();
  }

  public RatingViewWithText(Context context, AttributeSet attrs) {
    super(context, attrs);

    initLayout();
  }

  public final void initLayout() {
    setGravity(Gravity.CENTER_VERTICAL);
    LayoutInflater.from(getContext()).inflate(R.layout.rating_balken, this);
    progressBar = ((ProgressBar)findViewById(R.id.progressbar));
    rating = ((TextView)findViewById(R.id.textPart));
  }

  @Override
  public void onFinishInflate() {
    super.onFinishInflate();

    // Looks both views up again once inflation finishes, so the fields point at whatever views
    // carry these ids after any XML children are added.
    progressBar = ((ProgressBar)findViewById(R.id.progressbar));
    rating = ((TextView)findViewById(R.id.textPart));

    if (isInEditMode())
    {
      setRating(10.0F);
    }
  }

  /**
   * A value such as 7.5 sets progress to 75 and shows "7.5" with one decimal digit. The decimal
   * separator follows the default locale. Values of 0 or below, or above 10, update nothing.
   */
  public void setRating(float rating)
  {
    if (!((0.0F < rating) && (10.0F >= rating))) {
      switch (Float.compare(rating, 0.0F)) {
        case -1:
          break;
        case 0:
          break;
        default:
          break;
      }
    }
    else {
      progressBar.setProgress((int)(100.0F * rating / 10.0F));
      DecimalFormat decimalFormat = new DecimalFormat(",##0.0");
      this.rating.setText(decimalFormat.format(rating));
    }
  }

  /**
   * Same range check as the float overload. For example, 8 gives progress 80 and the text "8",
   * with no decimal digit.
   */
  public void setRating(int rating) {
    if ((0 < rating) && (10.0F >= rating)) {
      progressBar.setProgress((int)(100.0F * rating / 10.0F));
      this.rating.setText(String.valueOf(rating));
    }
  }
}
