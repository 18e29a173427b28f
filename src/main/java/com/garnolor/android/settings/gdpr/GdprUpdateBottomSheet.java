/*
 * Custom view that inflates the GDPR update sheet into itself and exposes its accept and decline
 * buttons. Callers attach their click handlers through the two setters.
 */
package com.garnolor.android.settings.gdpr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.garnolor.android.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GdprUpdateBottomSheet extends FrameLayout {

    @NotNull public final View acceptButton;
    @NotNull public final View declineButton;

    public GdprUpdateBottomSheet(@NotNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // With `attachToRoot` true, the layout becomes a child of this `FrameLayout` and `inflate`
        // returns this view, so the lookups below search the inflated children.
        View view = LayoutInflater
                .from(context)
                .inflate(R.layout.gdpr_update_bottom_sheet, this, true);

        // The `@NotNull` fields rely on the layout containing both ids; `findViewById` returns
        // null otherwise, and the setters would then fail.
        acceptButton = view.findViewById(R.id.accept_button);
        declineButton = view.findViewById(R.id.decline_button);
    }

    /**
     * The shorter constructors delegate with null attributes and `defStyle` 0, so inflation
     * happens in one place.
     */
    public GdprUpdateBottomSheet(@NotNull Context context) {
        this(context, null, 0);
    }

    public GdprUpdateBottomSheet(@NotNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setOnAcceptedButtonClickListener(@NotNull OnClickListener listener) {
        acceptButton.setOnClickListener(listener);
    }

    public void setOnDeclinedButtonClickListener(@NotNull OnClickListener listener) { declineButton.setOnClickListener(listener);}
}
