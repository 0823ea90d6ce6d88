/*
 * Stand-in for the Khmer text-widget library's KTextView, which no package registry serves.
 * Only the members that the app calls. The library reordered Khmer text into glyph order for
 * devices with no Khmer shaping engine; the platforms this stand-in runs on shape Khmer
 * themselves, so the text is handed on in its logical order.
 */
package com.finder.khmer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class KTextView extends TextView {

	public KTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public static CharSequence reorder(String text) {
		return text;
	}
}
