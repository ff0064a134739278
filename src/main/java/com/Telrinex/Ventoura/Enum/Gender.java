/*
 * Maps each gender to the int code written to storage. A new constant must take the next number in
 * declaration order to keep code and ordinal equal.
 */
package com.Telrinex.Ventoura.Enum;

/**
 * The codes equal the ordinals: the DAOs read them back with values()[code].
 */
public enum Gender {
	MALE(0), FEMALE(1), BOTH(2);

	private int numVal;

	private Gender(int numVal) {
		this.numVal = numVal;
	}

	public int getNumVal() {
		return numVal;
	}
}
