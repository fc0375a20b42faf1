// Stand-in for the achartengine chart point (org.achartengine.model.Point), which the registry
// does not serve: only the members this app calls, written from its callers.
package org.achartengine.model;

import java.io.Serializable;

public class Point implements Serializable {

    public static final long serialVersionUID = 1;
    /** Point index on the x axis. */
    public double mX;
    public double mY;
    /** Time of the point index, kept so that the point can be placed again on new data. */
    public double mIdX;
    public int scale;
    public boolean isDraggable = true;
    /** Whether the point is grabbed and follows the finger. */
    public transient boolean grabbed;

    public Point() {
    }

    public Point(double x, double y) {
        mX = x;
        mY = y;
    }

    public void set(double x, double y, int scale) {
        mX = x;
        mY = y;
        this.scale = scale;
    }

    /** Moves the point to x, y on the given scale. */
    public void moveTo(double x, double y, int scale) {
        set(x, y, scale);
    }

    /** A copy of this point. */
    public Point copy() {
        Point p = new Point(mX, mY);
        p.mIdX = mIdX;
        p.scale = scale;
        p.isDraggable = isDraggable;
        return p;
    }

    /** Whether the point is grabbed. */
    public boolean isGrabbed() {
        return grabbed;
    }

    /** Grabs or releases the point. */
    public void setGrabbed(boolean grabbed) {
        grabbed = grabbed;
    }

    /** The x value. */
    public double getX() {
        return mX;
    }

    /** The y value. */
    public double getY() {
        return mY;
    }

    @Override
    public String toString() {
        return "(" + mX + ", " + mY + ")";
    }
}
