/*
 * Wraps an inflated CardView in a LinearLayout and sends children into the card. The cardViewId
 * attribute gives the card a new id. The cardViewContentLayout attribute inflates a layout into
 * the card, and once it is set, later children go to the outer layout instead.
 */
package com.garnolor.android.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import com.garnolor.android.common_ui.R;

public class SensitiveCardView extends LinearLayout {
  public CardView cardView;
  public int contentLayoutId;

  public SensitiveCardView(Context context) {
    super(context);
    initCard(context, null);
  }

  public SensitiveCardView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initCard(context, attrs);
  }

  public SensitiveCardView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initCard(context, attrs);
  }

  public final void initCard(Context context, AttributeSet attrs) {
    LayoutInflater.from(getContext()).inflate(R.layout.sensitive_card_view, this);
    cardView = ((CardView)findViewById(R.id.cardView));

    int cardViewId = R.id.cardView;
    // Attributes are read only when present and outside the layout preview. Otherwise the card
    // keeps its default id and has no content layout.
    if ((attrs != null) && (!isInEditMode())) {
      TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SensitiveCardView);
      cardViewId = a.getResourceId(R.styleable.SensitiveCardView_cardViewId, cardViewId);
      cardView.setId(cardViewId);
      contentLayoutId = a.getResourceId(R.styleable.SensitiveCardView_cardViewContentLayout, 0);
      if (contentLayoutId != 0) {
        LayoutInflater.from(getContext()).inflate(contentLayoutId, cardView);
      }

      a.recycle();
    }    
  }

  /**
   * While initCard inflates, cardView is still null, so the card itself is added to this layout.
   * After that, children go into the card unless a content layout was inflated.
   */
  @Override
  public void addView(View child, int index, ViewGroup.LayoutParams params)
  {
    if ((cardView != null) && (contentLayoutId == 0))
      cardView.addView(child, index, params);
    else
      super.addView(child, index, params);
  }
}
