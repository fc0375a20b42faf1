/*
 * Describes one quote row as an alignment, column texts, a name, a list of names and two flags.
 * Equality and hashing cover align, columns, name and padOnly only, so two rows that differ just
 * in names or isSeparator compare equal.
 */
package com.veldefen.core.config.user.quotelist;

import java.io.Serializable;
import java.util.Arrays;

public class FullQuoteRowDTO implements Serializable {
	
	public static final long serialVersionUID = 1L;
	
	public int align;
	public String[] columns;
	public String name;
	public String[] names;
	public boolean isSeparator;
	/**
	 * Starts false; only setPadOnly changes it.
	 */
	public boolean padOnly = false;
	
	public int getAlign() {
		return align;
	}
	public String[] getColumns() {
		return columns;
	}
	public String[] getNames() {
		return names;
	}
	@Override
	public boolean equals(final Object obj) {

		if (obj == this)
			return true;

		if (obj == null || FullQuoteRowDTO.class != obj.getClass())
			return false;

		final FullQuoteRowDTO compObj = (FullQuoteRowDTO) obj;

		if (align != compObj.align)
			return false;
		if (columns == null) {
			if (compObj.columns != null)
				return false;
		} else if (!Arrays.equals(columns, compObj.columns))
			return false;
		if (name == null) {
			if (compObj.name != null)
				return false;
		} else if (!name.equals(compObj.name))
			return false;
		if (padOnly != compObj.padOnly)
			return false;

		return true;
	}
	public boolean isPadOnly() {
		return padOnly;
	}
	public String getName() {
		return name;
	}
	public boolean isSeparator() {
		return isSeparator;
	}
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = prime + align;
		// Arrays.hashCode hashes by content, which keeps the hash consistent with the element-wise
		// check in equals.
		result = prime * result + ((columns == null) ? 0 : Arrays.hashCode(columns));
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		// 1231 and 1237 are the values Boolean.hashCode gives for true and false.
		result = prime * result + (padOnly ? 1231 : 1237);
		return result;
	}
	public void setAlign(int align) {
		this.align = align;
	}
	public void setColumns(String[] columns) {
		this.columns = columns;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setNames(String[] names) {
		this.names = names;
	}
	public void setPadOnly(boolean padOnly) {
		this.padOnly = padOnly;
	}
	public void setSeparator(boolean isSeparator) {
		this.isSeparator = isSeparator;
	}
	
}
