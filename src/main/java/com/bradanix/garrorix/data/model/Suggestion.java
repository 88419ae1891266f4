/*
 * Holds one suggestion's text and two flags: whether it can be deleted individually, and whether
 * it is the clear-all entry.
 */
package com.bradanix.GarroRix.data.model;

public class Suggestion {
	private String mSuggestionText;
	private boolean mDeletable = true;
	private boolean mClearAll = false;

	public Suggestion(String text) {
		setSuggestionText(text);
		setDeletable(true);
		setClearAll(false);
	}

	/**
	 * In this constructor the flags are always opposite: a non-deletable suggestion becomes the
	 * clear-all entry.
	 */
	public Suggestion(String text, boolean deletable) {
		setSuggestionText(text);
		setDeletable(deletable);
		setClearAll(!deletable);
	}

	public String getSuggestionText() {
		return mSuggestionText;
	}

	public void setSuggestionText(String suggestionText) {
		this.mSuggestionText = suggestionText;
	}

	public boolean isDeletable() {
		return mDeletable;
	}

	public void setDeletable(boolean deletable) {
		this.mDeletable = deletable;
	}

	public boolean isClearAll() {
		return mClearAll;
	}

	public void setClearAll(boolean clearAll) {
		this.mClearAll = clearAll;
	}
}
