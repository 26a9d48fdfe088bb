/*
 * Activity with no members of its own; all behaviour comes from BergerActivity.
 */
package com.calnozo.smartwatch.Golf.MyCourse;

import com.calnozo.smartwatch.Golf.BergerActivity;

public class MyCourse extends BergerActivity
{
}
