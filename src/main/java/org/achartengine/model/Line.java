package org.achartengine.model;

import com.veldefen.ui.BaseApplication;

import java.io.Serializable;

import unnamed.NavigationHelper;
import unnamed.ResourceIds;

/**
 * Ordered by rank, highest first. The transient flags and cached text are not serialized, so d is
 * null after reading back.
 */
public class Line implements Serializable, Comparable<Line> {

    public static final long serialVersionUID = 8444314507377751409L;
    public int id;
    public boolean hasAlert = false;
    public float deviation = 0f;
    public String deviationSign = "+";
    public int deviationType = -1;
    public int color = 0xFF00FF00;
    public Point x1;
    public Point x0;
    public Point tmpx;
    public transient boolean b;
    public transient boolean c;
    public int type;
    public transient String d;
    public int rank;

    public Line(int type) {
        this();
        this.type = type;
    }

    /**
     * Color comes from the current settings and replaces the field default. Line(int) and the
     * subclass constructors run this too.
     */
    public Line() {
        this.color = NavigationHelper.getSettingsHolder().getDefaultLineColor();
    }

    public boolean H() {
        return type == 5;
    }

    /**
     * True when both end points of the given line lie on this line, or when both lines are flat and share a level.
     */
    public boolean K(Line line) {
        // Compares each end point's fractional position along x with its position along y. For
        // this line (0,0)-(10,20), the point (5,10) gives 0.5 and 0.5, so it lies on the line.
        if (Math.abs((line.x0.mX - x0.mX) / (x1.mX - x0.mX) - (line.x0.mY - x0.mY) / (x1.mY - x0.mY)) <= 1E-9
                && Math.abs((line.x1.mX - x0.mX) / (x1.mX - x0.mX) - (line.x1.mY - x0.mY) / (x1.mY - x0.mY)) <= 1E-9)
            return true;
        // A flat line has no usable y fraction, so match by shared level instead.
        return u() == 0 && line.u() == 0 && (x0.mY == line.x0.mY || x0.mY == line.x1.mY);
    }

    public boolean M() {
        return b;
    }

    public void Q() {
        d = null;
    }

    public Line T() {
        hasAlert = false;
        deviation = 0f;
        deviationType = -1;
        deviationSign = "+";
        return this;
    }

    public Line b() {
        x0 = null;
        x1 = null;
        return this;
    }

    @Override
    public int compareTo(Line o) {
        // Rank 5 against 2 gives -3, so the higher rank sorts first.
        return o.rank - rank;
    }

    public Line f() {
        Line res = new Line();
        k(res);
        return res;
    }

    public String getDescription() {
        if (d != null)
            return d;
        // Stays cached until Q() clears it, and changing type does not refresh it. Types without a
        // label cache an empty string.
        d = "" + w();
        return d;
    }

    /**
     * Copies presentation fields and cached text only. End points and alert settings stay as they
     * were.
     */
    public void h(Line source) {
        if (source.d != null)
            d = new String(source.d);
        color = source.color;
        rank = source.rank;
        type = source.type;
    }

    /**
     * Points are copied via a(). A null source point leaves the destination's point unchanged.
     * Rank and cached text are not copied.
     */
    public Line k(Line destination) {
        destination.color = color;
        destination.id = id;
        destination.hasAlert = hasAlert;
        destination.deviation = deviation;
        destination.deviationSign = deviationSign;
        destination.deviationType = deviationType;
        destination.type = type;
        if (x0 != null)
            destination.x0 = x0.a();
        if (x1 != null)
            destination.x1 = x1.a();
        if (tmpx != null)
            destination.tmpx = tmpx.a();
        return destination;
    }

    public Line l(Line destination) {
        destination.color = color;
        destination.id = id;
        destination.hasAlert = hasAlert;
        destination.deviation = deviation;
        destination.deviationSign = deviationSign;
        destination.deviationType = deviationType;
        destination.type = type;
        return destination;
    }

    /**
     * Places a pending end point, or else drags the whole line by the offset from the last touch position.
     */
    public void o(double x, double y, int type) {
        if (x0.k()) {
            x0.b(x, y, type);
        } else if (x1.k()) {
            x1.b(x, y, type);
        } else if (tmpx == null) {
            tmpx = new Point(x, y);
        } else {
            // Offsets use whole x units: an anchor stored as 10 and a touch at 12.7 move both ends
            // by 2.
            x0.mX += ((int) x) - (int) tmpx.mX;
            x1.mX += ((int) x) - (int) tmpx.mX;
            // Lines reporting H() snap to the touch level instead of shifting by the difference.
            if (H()) {
                x0.mY = y;
                x1.mY = y;
            } else {
                x0.mY += y - tmpx.mY;
                x1.mY += y - tmpx.mY;
            }
            // The anchor updates after the move, so the next event moves only by the new
            // difference.
            tmpx.mX = (int) x;
            tmpx.mY = y;
        }
    }

    public boolean q(Line other) {

        if (other == null)
            return false;

        if (type != other.type)
            return false;

        // Needs an exact class match, so a subclass never matches its parent kind.
        if (other.getClass() != getClass())
            return false;

        if (this instanceof LineFibonacci) {
            return ((LineFibonacci) this).q(other);
        }

        return true;
    }

    @Override
    public String toString() {
        // Needs both end points, because the slope reads them.
        return "{id=" + id + ", color=" + color + ", slope=" + u() + ", p1=" + x1 + ", p2=" + x0 + "}@"
                + hashCode();
    }

    public double u() {
        // End points (0,0) and (4,2) give 0.5. Equal x values give infinity or NaN rather than an
        // exception.
        return ((double) (x0.mY - x1.mY)) / ((double) (x0.mX - x1.mX));
    }

    public String w() {

        switch (type) {
        case 0:
            return BaseApplication.resources.getString(ResourceIds.lineTrend);
        case 1:
            return BaseApplication.resources.getString(ResourceIds.lineLevel);
        case 3:
            return BaseApplication.resources.getString(ResourceIds.lineRay);
        case 4:
            return BaseApplication.resources.getString(ResourceIds.lineHorizontal);
        case 11:
            return BaseApplication.resources.getString(ResourceIds.lineVertical);
        default:
            return "";
        }
    }
}
