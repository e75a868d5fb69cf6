package com.sysarex.app.util;

import android.text.TextPaint;
import android.text.style.UnderlineSpan;

/**
 * A span that draws its text without the underline (used on link text).
 */
public class NoUnderlineSpan extends UnderlineSpan {

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setUnderlineText(false);
	}
}
