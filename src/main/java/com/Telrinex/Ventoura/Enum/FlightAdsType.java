/*
 * Two flight ad kinds with integer codes 0 and 1, read through getNumVal.
 */
package com.Telrinex.Ventoura.Enum;

public enum FlightAdsType {
	RANDOM(0), SCHEDULE_TARGETED(1);

	private int numVal;

	private FlightAdsType(int numVal) {
		this.numVal = numVal;
	}

	public int getNumVal() {
		return numVal;
	}
};
