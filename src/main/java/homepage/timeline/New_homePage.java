package homepage.timeline;

import homepage.HomepageFragment;

/** The home tab of HomepageActivity: the banner and tile screen of HomepageFragment. */
public class New_homePage extends HomepageFragment {
}
