/*
 * Push notification kinds coded 0 to 2, with getNumVal returning each one's code.
 */
package com.Telrinex.Ventoura.Enum;

public enum PushNotificationCategory {
	MATCH(0),
	MESSAGE(1),
	BOOKING(2);
	
	private int numVal;
	
	private PushNotificationCategory(int numVal) {
		this.numVal = numVal;
	}

	public int getNumVal() {
		return numVal;
	}

}
