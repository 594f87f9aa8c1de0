/*
 * Routes touches in a TextView to clickable spans. A down, up or cancel is mapped to a character
 * offset, and a span found there is clicked on release. Touches that miss every span, and all
 * other actions such as moves, go on to plain touch scrolling.
 */
package com.zenmelin.aplusbabies.util;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class SpanLinkMovementMethod extends LinkMovementMethod {

	@Override
	public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
		int action = event.getAction();

		if (action == MotionEvent.ACTION_UP ||
				action == MotionEvent.ACTION_DOWN ||
				action == MotionEvent.ACTION_CANCEL) {
			int x = (int) event.getX();
			int y = (int) event.getY();

			// Turns view coordinates into layout coordinates: a touch at x = 50 with 10 px of left
			// padding and scrollX 30 lands at x = 70 in the text.
			x -= widget.getTotalPaddingLeft();
			y -= widget.getTotalPaddingTop();

			x += widget.getScrollX();
			y += widget.getScrollY();

			Layout layout = widget.getLayout();
			int line = layout.getLineForVertical(y);
			int off = layout.getOffsetForHorizontal(line, x);

			ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);

			if (links.length != 0) {
				if (action == MotionEvent.ACTION_UP) {
					ClickableSpan link = links[0];
					link.onClick(widget);  /* widget is TextView here */
				}

				// Down and cancel over a span are consumed as well, so the view keeps the gesture
				// until the release; only the first span at the offset is clicked.
				return true;
			} else {
				// Clears any selection left in the text when the touch misses every span.
				Selection.removeSelection(buffer);
			}
		}

		return Touch.onTouchEvent(widget, buffer, event);
	}
}
