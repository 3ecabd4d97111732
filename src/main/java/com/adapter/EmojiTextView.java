/*
 * Adds nothing to TextView; the two-argument constructor is the one that layout inflation calls.
 */
package com.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The text view of a suggestion row (hint_item).
 */
public class EmojiTextView extends TextView {

	public EmojiTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
