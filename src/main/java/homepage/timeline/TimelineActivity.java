package homepage.timeline;

import android.os.Bundle;

import com.calnozo.smartwatch.Golf.BergerActivity;
import com.calnozo.smartwatch.fragment.TimelineFragment;

/** The bulletin timeline (TimelineFragment) as a screen of its own, opened from the home tiles. */
public class TimelineActivity extends BergerActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// No layout is inflated; the fragment fills the content view. This runs on every create,
		// so replace swaps out a restored fragment for a new one.
		getSupportFragmentManager().beginTransaction()
				.replace(android.R.id.content, new TimelineFragment()).commit();
	}
}
