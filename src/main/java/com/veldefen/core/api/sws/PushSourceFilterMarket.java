/*
 * Serializable market filter entry: a name fixed at construction and a list of mic strings that
 * stays null until setMics is called.
 */
package com.veldefen.core.api.sws;

import java.io.Serializable;
import java.util.List;

public class PushSourceFilterMarket implements Serializable {

    public static final long serialVersionUID = 1L;
    
	public String name;
	public List<String> mics;

	public PushSourceFilterMarket(String name) {
		this.name = name;
	}

	public void setMics(List<String> mics) {
		this.mics = mics;
	}

}
