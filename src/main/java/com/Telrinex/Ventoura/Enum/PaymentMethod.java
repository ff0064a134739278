/*
 * Maps each payment method to its stored int code. A new constant must take the next number in
 * declaration order.
 */
package com.Telrinex.Ventoura.Enum;

/**
 * The codes equal the ordinals: the DAOs read them back with values()[code].
 */
public enum PaymentMethod {
	CARD(0), CASH(1);

	private int numVal;

	private PaymentMethod(int numVal) {
		this.numVal = numVal;
	}

	public int getNumVal() {
		return numVal;
	}
}
