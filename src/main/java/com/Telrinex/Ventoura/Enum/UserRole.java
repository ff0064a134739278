/*
 * Maps each role to its stored code. IMListenerService compares the session role with GUIDE's code
 * 0 to choose the "g_" account prefix.
 */
package com.Telrinex.Ventoura.Enum;

/**
 * The codes equal the ordinals: the DAOs read them back with values()[code].
 */
public enum UserRole {
	GUIDE(0), TRAVELLER(1), BOTH(2);

	private int numVal;

	private UserRole(int numVal) {
		this.numVal = numVal;
	}

	public int getNumVal() {
		return numVal;
	}
}
