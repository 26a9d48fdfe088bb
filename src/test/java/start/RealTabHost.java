package start;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets TabHost and TabSpec run Android's own code under Robolectric (its default TabHost shadow
 * adds no tab to the TabWidget and never reports the first tab): no method is replaced here.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

	/**
	 * Shadowing TabSpec with no methods keeps Robolectric's own TabSpec shadow from replacing its
	 * code.
	 */
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}
}
