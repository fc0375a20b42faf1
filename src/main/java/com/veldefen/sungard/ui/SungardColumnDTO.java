/*
 * Column description adding a fixed width to the base column fields; the constructor also sets the
 * base default width to 100, kept apart from width.
 */
package com.veldefen.sungard.ui;

import com.veldefen.core.config.user.ColumnDTO;

public class SungardColumnDTO extends ColumnDTO {

	public final int width;
	
	public SungardColumnDTO(final short fieldId, final int column, final String version, final int width, final byte dataType) {
		super(fieldId, column, version, dataType);
		this.width = width;
		setDefaultWidth(100);
	}
	
	public int getWidth() {
		return width;
	}

	@Override
	public Byte getDataType() {
		return super.getDataType().byteValue();
	}

}
