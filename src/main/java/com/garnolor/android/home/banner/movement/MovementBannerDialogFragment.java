/*
 * Shows a dialog with a banner image, a text block and two buttons that report negative and
 * positive clicks to the base dialog class. A global layout listener keeps the dialog's scroll
 * view scrolled to the text each time layout runs, and onDestroy removes it again. An optional sub
 * message passed through the Builder's arguments replaces the text when it is not empty. The
 * nested image view sizes its height from its width.
 */
package com.garnolor.android.home.banner.movement;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.garnolor.android.R;
import com.garnolor.android.common.components.dialogs.CustomDialogFragment;
import com.garnolor.android.common.components.dialogs.SimpleDialogFragment;

import unnamed.ClickListenerFactory;

public class MovementBannerDialogFragment extends CustomDialogFragment
{
  public View contentView;

  public ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;

  @Override
  public View onCreateCustomView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState)
  {
    // Full-screen mode picks the layout variant without padding.
    final int layoutRes = isFullScreen() ? R.layout.dialog_movement_banner_no_padding
        : R.layout.dialog_movement_banner;

    // Inflating with a null parent means layout params from the root element of the layout are not
    // applied by this call.
    this.contentView = inflater.inflate(layoutRes, null);

    this.contentView.findViewById(R.id.movement_banner_later_button)
        .setOnClickListener(ClickListenerFactory.create(v -> notifyOnNegativeButtonClicked()));

    this.contentView.findViewById(R.id.movement_banner_download_button)
        .setOnClickListener(ClickListenerFactory.create(v -> notifyOnPositiveButtonClicked()));
    // Runs on every global layout pass while registered, scrolling so the top of the text view is
    // at the top of the scroll view.
    this.globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener()
    {
      @Override
      public void onGlobalLayout()
      {
        View targetView = contentView.findViewById(R.id.movement_banner_text);
        ScrollView scrollView = contentView.findViewById(R.id.dialog_scrollview);
        scrollView.scrollTo(0, targetView.getTop());
      }
    };
    this.contentView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);

    // With no arguments, or an empty or null sub message, the text from the layout is kept.
    if (getArguments() != null)
    {
      CharSequence subMessage = getArguments().getCharSequence("arg_sub_message");
      if (!TextUtils.isEmpty(subMessage))
      {
        TextView subMessageTextView = contentView.findViewById(R.id.movement_banner_text);
        subMessageTextView.setText(subMessage);
      }
    }

    return contentView;
  }

  @Override
  public void onDestroy()
  {
    // Removing from an observer that is no longer alive would throw, so the check comes first.
    if (contentView.getViewTreeObserver().isAlive())
    {
      contentView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
    }
    super.onDestroy();
  }

  @Override
  public void onPostCreateCustomView(View contentView)
  {
  }

  public static class Builder extends
      SimpleDialogFragment.AbstractBuilder<MovementBannerDialogFragment, MovementBannerDialogFragment.Builder>
  {
    /**
     * Copied into the arguments as-is, so a null here reaches onCreateCustomView as null and is
     * skipped there.
     */
    public CharSequence subMessage;

    @Override
    public Bundle createArguments()
    {
      final Bundle arguments = super.createArguments();
      arguments.putCharSequence("arg_sub_message", subMessage);
      return arguments;
    }

    @Override
    public MovementBannerDialogFragment createFragment()
    {
      return new MovementBannerDialogFragment();
    }
  }

  public static class MovementBannerImageView extends AppCompatImageView
  {

    public MovementBannerImageView(Context context)
    {
      super(context);
    }

    public MovementBannerImageView(Context context, AttributeSet attrs)
    {
      super(context, attrs);
    }

    public MovementBannerImageView(Context context, AttributeSet attrs, int defStyle)
    {
      super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
      int widthSize = MeasureSpec.getSize(widthMeasureSpec);
      // Height is fixed at 0.806 of the measured width: a width of 1000 px gives 806 px, and the
      // cast truncates any fraction.
      int heightSize = (int) (widthSize * 0.806f);
      int heightSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY);
      super.onMeasure(widthMeasureSpec, heightSpec);
    }
  }
}
