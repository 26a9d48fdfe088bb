/*
 * Wraps one inflated home-page tile: the constructor inflates the given layout and looks up its
 * title, sub-text and icon views, and the setters write to them, skipping any view the layout
 * lacks. A badge can be shown on the icon area once sethomepage_item_icon_badge has found it.
 * Clicks are not set on the view directly: setBackgroundColor installs a touch listener that tints
 * the tile while pressed and calls the stored click listener on release, so a listener fires only
 * after a background colour has been set.
 */
package homepage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.readystatesoftware.viewbadger.BadgeView;
import com.calnozo.smartwatch.Golf.R;

public class HomePageViewItem {
	TextView title, subText;
	ImageView icon;
	View root;
	Context context;
	View.OnClickListener clickListener;
	/**
	 * Base background colour, used to restore the tile after a press; it starts fully transparent.
	 */
	int COLOR = 0x00000000;

	View homepage_item_icon_badge;
	BadgeView badgeView;

	public void sethomepage_item_icon_badge() {
		homepage_item_icon_badge = root.findViewById(R.id.homepage_item_icon_badge);
		return;
	}

	/**
	 * Does nothing until sethomepage_item_icon_badge has found the anchor view; each call makes a
	 * new BadgeView on that anchor.
	 */
	public void setBadgeView(String message_size) {
		if ( context == null || homepage_item_icon_badge == null )
			return;
		badgeView = new BadgeView(context, homepage_item_icon_badge);
		badgeView.setText(message_size);
		badgeView.show();
	}

	public void hideBadgeView() {
		if ( badgeView != null )
			badgeView.hide();
	}

	public HomePageViewItem(Context context, int resource) {
		this.context = context;
		// Inflating with no parent means layout parameters on the layout's root are not applied,
		// so callers size the tile through setLayoutParams.
		root = LayoutInflater.from(context).inflate(resource, null);
		title = (TextView) root.findViewById(R.id.homepage_item_title);
		subText = (TextView) root.findViewById(R.id.homepage_item_subtext);
		icon = (ImageView) root.findViewById(R.id.homepage_item_icon);
	}

	public void setBackgroundColor(String color) {
		if (root == null)
			return;
		// Accepts strings such as #RRGGBB or #AARRGGBB; an unknown format makes parseColor throw
		// before anything changes.
		COLOR = Color.parseColor(color);
		root.setBackgroundColor(COLOR);
		setOnTouchEvent();
	}

	public void setTitleText(String string) {
		if (title != null) {
			title.setText(string);
		}
	}

	public void setTitleText(int resourceString) {
		if (title != null) {
			title.setText(resourceString);
		}
	}

	public void setSubTextText(String string) {
		if (subText != null) {
			// An empty sub-text collapses that line: the text container takes weight 8, and the
			// sub-text gets zero height and weight and is hidden. A later non-empty call sets the
			// text but leaves this layout in place.
			if (string.equals("")) {
				LinearLayout linear = (LinearLayout) root.findViewById(R.id.homepage_item_icon_text_linear);
				if (linear != null) {
					LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
					linearParams.weight = (float) 8.0;
					linear.setLayoutParams(linearParams);
				}

				LinearLayout.LayoutParams linearParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
				linearParams2.weight = (float) 0.0;
				subText.setLayoutParams(linearParams2);
				subText.setVisibility(View.INVISIBLE);
			}
			subText.setText(string);
		}
	}

	public void setSubTextText(int resourceString) {
		if (subText != null) {
			subText.setText(resourceString);
		}
	}

	public void setImage(int resource) {
		if (icon != null) {
			icon.setImageResource(resource);
		}
	}

	public void setImage(Bitmap bitmap) {
		if (icon != null) {
			icon.setImageBitmap(bitmap);
		}
	}

	public void setLayoutParams(LinearLayout.LayoutParams params) {
		if (root != null)
			root.setLayoutParams(params);
	}

	public View getView() {
		return root;
	}

	public void setOnClickListener(View.OnClickListener listener) {
		this.clickListener = listener;
	}

	public void setOnTouchEvent() {
		root.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean consumed = false;
				switch (event.getAction()) {
					// Returning true for the down event is what makes the later up event reach
					// this listener.
					case MotionEvent.ACTION_DOWN:
						consumed = true;
						// shift the alpha of the background to show the pressed state
						root.setBackgroundColor(COLOR + 0x55000000);
						break;
					case MotionEvent.ACTION_UP:
						root.setBackgroundColor(COLOR);
						consumed = true;
						// Passes the touched view, which is root, to the stored listener; other
						// actions such as move fall through and return false.
						if (clickListener != null)
							clickListener.onClick(v);
						break;
				}
				return consumed;
			}
		});
	}

}
