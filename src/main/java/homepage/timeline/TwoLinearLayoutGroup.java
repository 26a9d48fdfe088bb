/*
 * Fills a vertical LinearLayout with horizontal rows, starting a new row at every even index, so
 * each row holds at most two of the item's views.
 */
package homepage.timeline;

import android.content.Context;
import android.widget.LinearLayout;

/** Lays the items of a LinearViewItem into root, two to a row. */
public class TwoLinearLayoutGroup {
	Context context;
	LinearLayout root;

	public TwoLinearLayoutGroup(Context context, LinearLayout root) {
		this.context = context;
		this.root = root;
		root.setOrientation(LinearLayout.VERTICAL);
	}

	public void setViewObject(LinearViewItem item) {
		LinearLayout row = null;
		for (int i = 0; i < item.getCount(); i++) {
			// With an odd count the last row holds one view; each call appends rows and never
			// clears root.
			if (i % 2 == 0) {
				row = new LinearLayout(context);
				row.setOrientation(LinearLayout.HORIZONTAL);
				root.addView(row, LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
			}
			row.addView(item.getView(i));
		}
	}
}
