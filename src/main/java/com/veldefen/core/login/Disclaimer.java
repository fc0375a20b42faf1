/*
 * Immutable holder for a disclaimer's text, type and numeric id, all fixed by the constructor;
 * type has no getter and is read through its public field.
 */
package com.veldefen.core.login;

import java.io.Serializable;

public class Disclaimer implements Serializable {
	
	public static final long serialVersionUID = 7236665858660921120L;
	
	public final String disclaimer;
	public final int id;
	public final String type;
	
	public Disclaimer(String dis, String type, int id) {
		this.disclaimer = dis;
		this.type = type;
		this.id = id;
	}

	/**
	 * @return the disclaimer
	 */
	public String getDisclaimer() {
		return disclaimer;
	}

	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}

}
