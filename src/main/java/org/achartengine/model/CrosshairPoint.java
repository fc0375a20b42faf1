/*
 * Extends Point with dragging and enabled flags and a type, and keeps its own copy of the scale
 * passed to set.
 */
package org.achartengine.model;

public class CrosshairPoint extends Point {

    public static final long serialVersionUID = 1;
    public boolean isDragging;
    public boolean isEnabled;
    public int mScale;
    public int type;

    @Override
    public void set(double x, double y, int scale) {
        super.set(x, y, scale);
        mScale = scale;
    }
}
