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
    public transient boolean b;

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
    public void b(double x, double y, int scale) {
        set(x, y, scale);
    }

    /** A copy of this point. */
    public Point a() {
        Point p = new Point(mX, mY);
        p.mIdX = mIdX;
        p.scale = scale;
        p.isDraggable = isDraggable;
        return p;
    }

    /** Whether the point is grabbed. */
    public boolean k() {
        return b;
    }

    /** Grabs or releases the point. */
    public void l(boolean grabbed) {
        b = grabbed;
    }

    /** The x value. */
    public double e() {
        return mX;
    }

    /** The y value. */
    public double f() {
        return mY;
    }

    @Override
    public String toString() {
        return "(" + mX + ", " + mY + ")";
    }
}
