/*
 * Maps the four comparison symbols to constants and back; fromSymbol returns null for any other
 * text and throws NullPointerException on a null symbol.
 */
package com.veldefen.core.alerts.component;

public enum Sign {
	LOWER,LOWER_EQUALS,GREATER,GREATER_EQUALS;
	
	public static Sign fromSymbol(String symbol) {
		if (symbol.equals("<")) return LOWER;
		if (symbol.equals("<=")) return LOWER_EQUALS;
		if (symbol.equals(">")) return GREATER;
		if (symbol.equals(">=")) return GREATER_EQUALS;
		return null;
	}

	public String toString() {
		if (this == LOWER) return "<";
		if (this == LOWER_EQUALS) return "<=";
		if (this == GREATER_EQUALS) return ">=";
		return ">";
	}
}
