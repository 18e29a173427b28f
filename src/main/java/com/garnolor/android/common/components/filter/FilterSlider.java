package com.garnolor.android.common.components.filter;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * Seek bar whose raw range has 40 raw steps per unit; on release it snaps to the middle of a unit,
 * or to either end.
 */
public class FilterSlider extends AppCompatSeekBar implements SeekBar.OnSeekBarChangeListener {

	public OnSeekBarChangeListener externalListener;

	public FilterSlider (Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		attachListener();
	}

	public FilterSlider (Context context, AttributeSet attrs) {
		super(context, attrs);
		attachListener();
	}

	public FilterSlider (Context context) {
		super(context);
		attachListener();
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (externalListener != null){
			externalListener.onProgressChanged(seekBar, progress, fromUser);
		}
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		// The state must be the Bundle built by onSaveInstanceState; the keys must match. Progress
		// is applied after the base restore so it takes precedence.
		Bundle bundle = (Bundle) state;
		super.onRestoreInstanceState(bundle.getParcelable("state_seekbar"));
		setProgress(bundle.getInt("state_progress"));
	}

	@Override
	public Parcelable onSaveInstanceState() {
		Bundle bundle = new Bundle();
		bundle.putParcelable("state_seekbar", super.onSaveInstanceState());
		bundle.putInt("state_progress", getProgress());
		return bundle;
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// Focusable only while dragging; onStopTrackingTouch clears focus again.
		setFocusable(true);
		setFocusableInTouchMode(true);
		requestFocus();

		if (externalListener != null){
			externalListener.onStartTrackingTouch(seekBar);
		}
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		clearFocus();
		setFocusable(false);
		setFocusableInTouchMode(false);

		// Snapping happens before the external listener is told, so that listener reads the
		// snapped position.
		int progress = super.getProgress();
		applyProgress(snapProgress(progress));

		if (externalListener != null){
			externalListener.onStopTrackingTouch(seekBar);
		}
	}

	@Override
	public void setMax(int max) {
		// Units become raw steps: max 5 gives (5 + 1) * 40 - 1 = 239, so unit 5 spans raw 200 to
		// 239.
		super.setMax((max + 1) * 40 - 1);
	}

	@Override
	public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
		// Only stored; the base listener stays this object, which forwards to it.
		externalListener = listener;
	}

	public float stepSize = 1.0f;

	/**
	 * Setzt die Schrittweite für die Positionierung des Slider-Bars.
	 * @param step Schrittweite; Werte kleiner 1 werden ignoriert.
	 */
	public void setStepSize(int step)
	{
		if (step < 1) {
			return;
		}

		stepSize = step;
	}

	/**
	 * Registriert den Slider selbst als internen Listener; externe Listener werden weitergereicht.
	 */
	public final void attachListener(){
		// Final because it runs from the constructors.
		super.setOnSeekBarChangeListener(this);
	}

	public final void applyProgress(int progress){
		setRawProgress(progress);
	}

	/**
	 * Rastet eine Roh-Position im festen Raster mit 40 Roh-Schritten pro Einheit ein.<br/>
	 *	Die Zielposition liegt mittig in der Einheit; Anfang und Ende bleiben erhalten.
	 *  @param progress Roh-Position des Slider-Bars.
	 */
	public final int snapProgress(int progress) {
		// With raw max 239 and step size 1: 30 gives 0, 130 gives 3 * 40 + 20 = 140, and 210 falls
		// in the last unit and gives 239.
		int parts = progress / 40; // Anzahl ganzer Einheiten.
		// Sonderbehandlung für die Grenzen: keep minimum and maximum.
		if (parts == 0) { return 0; }
		if (progress == getMax()) { return getMax(); }
		if (parts == getMax() / 40) { return getMax(); }
		return roundToStep(parts) * 40 + 20; // Zielposition: mittig in der Einheit.
	}

	/**
	 * Rundet einen Wert auf ein Vielfaches der Schrittweite ab.
	 * @param p Wert als ganze Zahl.
	 * @return Wert als ganze Zahl, auf die Schrittweite abgerundet.
	 */
	public final int roundToStep(int p) {
		// Floors to a multiple of stepSize. Example: p 7 with step 3 gives 2 * 3 = 6.
		return (int) ((int)(p / stepSize) * stepSize);
	}

	/**
	 * Setzt die Sliderposition im festen Raster.
	 * @param p Position auf dem Slider-Bar in Einheiten.
	 */
	public synchronized void setAdjustedProgress(int p){
		// p is in units. Example: 3 becomes raw 120, which snaps to 140.
		setRawProgress(snapProgress(p * 40));
	}

	/**
	 * Liefert den über die Schrittweite angepassten Progressstand im festen Raster.
	 * @return Position in Einheiten, auf die Schrittweite abgerundet.
	 */
	public synchronized int getAdjustedProgress(){

		int pixels = super.getProgress();
		// Example: raw 140 gives unit 3, and raw 239 gives unit 5.
		int parts = (int) (pixels / 40);

		parts = roundToStep(parts);

		return parts;
	}

	/**
	 * Setzt den Roh-Fortschritt direkt über die Basisklasse.
	 */
	private void setRawProgress(int progress){
		super.setProgress(progress);
	}
}
