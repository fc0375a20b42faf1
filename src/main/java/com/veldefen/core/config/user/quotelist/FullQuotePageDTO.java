/*
 * Holds one titled page of quote rows, built by passing the title to the constructor and then
 * calling addRow once per row. Only title and rows decide equals and hashCode; url and titleHeight
 * are mutable extras set afterwards that do not change equality.
 */
package com.veldefen.core.config.user.quotelist;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FullQuotePageDTO implements Serializable {

	public static final long serialVersionUID = 1;

	public final List<FullQuoteRowDTO> rowsList;
	public final String title;
	public String url;

	public double titleHeight;

	public FullQuotePageDTO(final String title) {
		// A null title becomes the empty string, so title is never null after construction.
		this.title = (title == null) ? "" : title;
		this.rowsList = new ArrayList<FullQuoteRowDTO>();
	}

	public void addRow(final FullQuoteRowDTO fullQuoteRow) {
		this.rowsList.add(fullQuoteRow);
	}

	public List<FullQuoteRowDTO> getRows() {
		// Returns the live list, so rows added or removed through it change this page and its
		// hash.
		return this.rowsList;
	}

	public String getTitle() {
		return this.title;
	}

	@Override
	public boolean equals(final Object obj) {

		if (obj == this)
			return true;

		if (obj == null || FullQuotePageDTO.class != obj.getClass())
			return false;

		final FullQuotePageDTO compObj = (FullQuotePageDTO) obj;

		if (title == null) {
			if (compObj.title != null)
				return false;
		} else if (!title.equals(compObj.title))
			return false;
		if (rowsList == null) {
			if (compObj.rowsList != null)
				return false;
		} else if (!rowsList.equals(compObj.rowsList))
			return false;
		return true;
	}

	public double getTitleHeight() {
		return titleHeight;
	}

	public String getUrl() {
		return url;
	}

	public void setTitleHeight(final double titleHeight) {
		this.titleHeight = titleHeight;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		// Folds the rows hash first and then the title hash, matching the two fields equals
		// compares.
		int result = prime + ((rowsList == null) ? 0 : rowsList.hashCode());
		result = prime * result + ((title == null) ? 0 : title.hashCode());
		return result;
	}

	public void setUrl(final String url) {
		this.url = url;
	}

}
