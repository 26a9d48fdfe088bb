// Stand-in for the viewbadger BadgeView: a small text view drawn over the target view's top-right corner.
package com.readystatesoftware.viewbadger;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Viewbadger wraps the target in a FrameLayout; this stub uses an overlay.
 */
public class BadgeView extends TextView {
	private final View target;

	/** The badge sits in the overlay of the target's parent, hidden until show(). */
	public BadgeView(Context context, View target) {
		super(context);
		this.target = target;
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.RED);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		setVisibility(GONE);
		((ViewGroup) target.getParent()).getOverlay().add(this);
		target.addOnLayoutChangeListener(new OnLayoutChangeListener() {
			public void onLayoutChange(View v, int left, int top, int right, int bottom,
					int oldLeft, int oldTop, int oldRight, int oldBottom) {
				place();
			}
		});
	}

	public void show() {
		place();
		setVisibility(VISIBLE);
	}

	public void hide() {
		setVisibility(GONE);
	}

	private void place() {
		measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
		layout(target.getRight() - getMeasuredWidth(), target.getTop(), target.getRight(),
				target.getTop() + getMeasuredHeight());
	}
}
