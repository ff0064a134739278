/*
 * Instant message delivery stages in order, coded 0 to 3 and read through getNumVal.
 */
package com.Telrinex.Ventoura.Enum;

public enum ImMessageDeliverStatus {
	
	SUBMITTED(0),
	SENT(1),
	DELIVERED(2),
	READ(3);
	
	private int numVal;
	
	private ImMessageDeliverStatus(int numVal) {
		this.numVal = numVal;
	}

	public int getNumVal() {
		return numVal;
	}
	

}
