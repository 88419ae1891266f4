package com.bradanix.GarroRix.util;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

/**
 * SwitchCompat whose checked state can change without notifying its listener.
 */
public class Switch extends SwitchCompat {
	// making listener visible to this class, so we can reset it at low-level
	private CompoundButton.OnCheckedChangeListener listener;

	public Switch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
		// Keeps a copy so the listener can be removed and put back around internal state changes.
		this.listener = listener;
		super.setOnCheckedChangeListener(listener);
	}

	// ----- Low-Level Listener Overrides -----
	@Override
	public void onRestoreInstanceState(Parcelable state) {
		// setting listener to null before super.onRestoreInstanceState()
		// will prevent listener get called on system low-level changes
		super.setOnCheckedChangeListener(null);
		super.onRestoreInstanceState(state);
		// after super.onRestoreInstanceState(), the state is restored, so put the listener back
		super.setOnCheckedChangeListener(listener);
	}

	/**
	 * @param checked true if switch is turned on
	 * 
	 * listener will not get called on a call to this, especially helpful
	 * when programmatically calling {@link #setChecked(boolean)}
	 */
	public void setCheckedSilent(boolean checked) {
		super.setOnCheckedChangeListener(null);
		// The listener is detached only for this call. Whatever was last set is reattached,
		// including null.
		super.setChecked(checked);
		super.setOnCheckedChangeListener(listener);
	}
}
