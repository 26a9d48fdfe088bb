/*
 * Declares two key enums and a Login method for implementing classes.
 */
package com.calnozo.smartwatch.Golf;

public interface parameterURL {
	public enum local{
		CT,CY,AREAR,LOGIN,MAP};
	public enum Map{
		MAP};
		
	public void Login();
}
