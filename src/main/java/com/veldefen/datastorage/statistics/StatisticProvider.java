/*
 * Serializable counter for one statistic code and optional data value, holding how often that pair
 * was recorded.
 */
package com.veldefen.datastorage.statistics;

import java.io.Serializable;

public class StatisticProvider implements Serializable {

	public static final long serialVersionUID = -1810990282857763773L;
	
	public int count;
	public String data;
	
	public short statisticID;
	
	public StatisticProvider(short statisticID, String data) {
		this.statisticID = statisticID;
		this.data = data;
	}

}
