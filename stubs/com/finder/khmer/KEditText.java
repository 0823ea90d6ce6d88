/*
 * Stand-in for the Khmer text-widget library's KEditText, which no package registry serves.
 * Only the members that the app calls: KgetText gives the box's own text, in logical order.
 */
package com.finder.khmer;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.widget.EditText;

public class KEditText extends EditText {

	public KEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Editable KgetText() {
		return getText();
	}
}
