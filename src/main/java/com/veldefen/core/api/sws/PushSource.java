/*
 * Serializable description of a push source: its own id and a parent id, a name, a display order,
 * type and version enums, a list of filter definitions, and a set of flags and text fields. All
 * fields are public and assigned through setters. Only a few have getters, and toString prints
 * just the ids, the name and the display order.
 */
package com.veldefen.core.api.sws;

import java.io.Serializable;
import java.util.List;

public class PushSource implements Serializable {

	public static final long serialVersionUID = 1L;
	
	public int pushSourceId;
	/**
	 * Refers to another source's pushSourceId; nothing here checks that such a source exists or
	 * that it differs from pushSourceId.
	 */
	public int parentPushSourceId;
	public String name;
	public boolean isFilterMandatory;
	public boolean isActive;
	public int displayOrder;
	public PushSourceType type;
	public PushSourceVersion version;
	public boolean isLocked;
	/**
	 * Holds the list reference passed to setFilterDefinitions and stays null until that setter is
	 * called.
	 */
	public List<PushSourceFilterDefinition> filterDefinitions;
	public boolean isConfigurable;
	public boolean isChecked;
	public String dataProvider;
	public String dataSource;
	public boolean isDisabled;
	public String fieldCountries;
	public String fieldDescription;
	public boolean onlineEnabled;
	public boolean offlineEnabled;
	
	public void setLocked(boolean isLocked) {
		this.isLocked = isLocked;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOfflineEnabled(boolean offlineEnabled) {
		this.offlineEnabled = offlineEnabled;
	}

	public void setOnlineEnabled(boolean onlineEnabled) {
		this.onlineEnabled = onlineEnabled;
	}

	public void setParentPushSourceId(int parentPushSourceId) {
		this.parentPushSourceId = parentPushSourceId;
	}

	public void setPushSourceId(int pushSourceId) {
		this.pushSourceId = pushSourceId;
	}

	public void setType(PushSourceType type) {
		this.type = type;
	}

	public void setVersion(PushSourceVersion version) {
		this.version = version;
	}

	public int getParentPushSourceId() {
		return parentPushSourceId;
	}

	public int getPushSourceId() {
		return pushSourceId;
	}

	/**
	 * The only boolean with a getter; the other flags are read through their public fields, and
	 * isChecked and isDisabled have no setter either.
	 */
	public boolean isConfigurable() {
		return isConfigurable;
	}


	public void setActive(boolean isActive) {
		this.isActive = isActive;
	}
	
	public String getName() {
		return name;
	}

	public void setConfigurable(boolean isConfigurable) {
		this.isConfigurable = isConfigurable;
	}

	public void setDataProvider(String dataProvider) {
		this.dataProvider = dataProvider;
	}

	public void setDataSource(String dataSource) {
		this.dataSource = dataSource;
	}

	public void setDisplayOrder(int displayOrder) {
		this.displayOrder = displayOrder;
	}

	public void setFieldCountries(String fieldCountries) {
		this.fieldCountries = fieldCountries;
	}

	public void setFieldDescription(String fieldDescription) {
		this.fieldDescription = fieldDescription;
	}

	@Override
	public String toString() {
		// Leaves out the flags, type, version, filter definitions and text fields, so two sources
		// can print alike while differing in those.
		return "PushNotification{" +
				"pushSourceId=" + pushSourceId +
				", parentPushSourceId=" + parentPushSourceId +
				", name='" + name + '\'' +
				", displayOrder=" + displayOrder +
				'}';
	}

	public void setFilterDefinitions(List<PushSourceFilterDefinition> filterDefinitions) {
		this.filterDefinitions = filterDefinitions;
	}

	public void setFilterMandatory(boolean isFilterMandatory) {
		this.isFilterMandatory = isFilterMandatory;
	}
}
