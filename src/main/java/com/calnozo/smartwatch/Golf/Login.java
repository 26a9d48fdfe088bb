/*
 * Adds no members, so all behaviour comes from BergerActivity.
 */
package com.calnozo.smartwatch.Golf;

public class Login extends BergerActivity{
}
