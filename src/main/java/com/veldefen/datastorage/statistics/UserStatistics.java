/*
 * Groups one user's statistic counters with the device details sent alongside them. increment
 * finds or creates the StatisticProvider for a code and data pair and adds one to its count.
 */
package com.veldefen.datastorage.statistics;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserStatistics implements Serializable {

	public static final long serialVersionUID = 3519724656235078120L;

	public String user;
	public String token;
	public String deviceType;
	public String osVersion;

	public List<StatisticProvider> stat;

	public UserStatistics(String user, String token,
			String deviceType, String osVersion) {
		super();

		this.user = user;//Login user ID
		this.token = token;//Device ID
		this.deviceType = deviceType;
		this.osVersion = osVersion;
	}

	/**
	 * stat must already be non-null, which increment ensures before calling. Data matches
	 * case-insensitively, and null matches only null.
	 */
	public StatisticProvider findProvider(short statisticID, String provData) {
		for (StatisticProvider prov : stat) {
			if (statisticID == prov.statisticID
					&& ((provData == null && prov.data == null) || (provData != null && provData
							.equalsIgnoreCase(prov.data)))) {
				return prov;
			}
		}
		return null;
	}

	/**
	 * Creates the list lazily on first use, so an unused instance serializes with stat as null.
	 */
	public void increment(short statisticID, String provData) {
		if (stat == null) {
			stat = new ArrayList<StatisticProvider>();
		}
		StatisticProvider usp = findProvider(statisticID, provData);

		if (usp == null) {
			usp = new StatisticProvider(statisticID, provData);
			stat.add(usp);
		}

		usp.count++;

	}

}
