/*
 * Serializable column description. Four identity fields are fixed at construction. Display
 * settings such as decimals, width, color update, alignment, suffix and a trading flag are changed
 * through setters and read through getters.
 */
package com.veldefen.core.config.user;

import java.io.Serializable;

public class ColumnDTO implements Serializable {
    
    public final short providerFieldId;
    public final int applicationFieldId;
    public final String name;
    /**
     * A boxed Byte, so it may be null, unlike the primitive ids.
     */
    public final Byte dataType;
    public int decimals;
    public int defaultWidth;
    public int colorUpdate;
    public int align;
    public String suffix;
    public boolean trading;
    
    public ColumnDTO(short providerFieldId,
                     int applicationFieldId,
                     String name,
                     Byte dataType
            ) {
        this.providerFieldId = providerFieldId;
        this.applicationFieldId = applicationFieldId;
        this.name = name;
        this.dataType = dataType;
        
        // decimals and colorUpdate start at -1 and suffix starts non-null; defaultWidth, align and
        // trading keep Java's 0 or false until set.
        this.suffix = "";
        this.decimals = -1;
        this.colorUpdate = -1;
    }
    
    public void setDecimals(int decimals) {
        this.decimals = decimals;
    }
    
    public void setDefaultWidth(int width) {
        this.defaultWidth = width;
    }
    
    /**
     * Takes any int; nothing restricts its range.
     */
    public void setColorUpdate(int active) {
        this.colorUpdate = active;
    }

    public void setAlign(int align) {
        this.align = align;
    }

    /**
     * Accepts null, which replaces the non-null default.
     */
    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public void setTrading(boolean trading) {
        this.trading = trading;
    }

    public int getAlign() {
        return align;
    }

    public final int getApplicationFieldId() {
        return applicationFieldId;
    }

    public int getColorUpdate() {
        return colorUpdate;
    }

    public Byte getDataType() {
        return dataType;
    }

    public String getName() {
        return name;
    }

    public int getDecimals() {
        return decimals;
    }

    public int getDefaultWidth() {
        return defaultWidth;
    }

    public final short getProviderFieldId() {
        return providerFieldId;
    }

    public String getSuffix() {
        return suffix;
    }

    public boolean isTrading() {
        return trading;
    }

    /**
     * Declared final like the id getters, so subclasses keep this format, which shows only the id
     * and the name; getSimpleName still prints the subclass's own name.
     */
    @Override
    public final String toString() {
        return getClass().getSimpleName() + "[id=" + providerFieldId + ", name=" + name + "]";
    }

    
}
