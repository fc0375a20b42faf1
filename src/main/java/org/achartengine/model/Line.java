package org.achartengine.model;

import com.veldefen.ui.BaseApplication;

import java.io.Serializable;

import unnamed.NavigationHelper;
import unnamed.ResourceIds;

/**
 * Ordered by rank, highest first. The transient flags and cached text are not serialized, so description is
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
    public transient boolean selected;
    public transient boolean placed;
    public int type;
    public transient String description;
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

    public boolean isHorizontal() {
        return type == 5;
    }

    /**
     * True when both end points of the given line lie on this line, or when both lines are flat and share a level.
     */
    public boolean containsLine(Line line) {
        // Compares each end point's fractional position along x with its position along y. For
        // this line (0,0)-(10,20), the point (5,10) gives 0.5 and 0.5, so it lies on the line.
        if (Math.abs((line.x0.mX - x0.mX) / (x1.mX - x0.mX) - (line.x0.mY - x0.mY) / (x1.mY - x0.mY)) <= 1E-9
                && Math.abs((line.x1.mX - x0.mX) / (x1.mX - x0.mX) - (line.x1.mY - x0.mY) / (x1.mY - x0.mY)) <= 1E-9)
            return true;
        // A flat line has no usable y fraction, so match by shared level instead.
        return getSlope() == 0 && line.getSlope() == 0 && (x0.mY == line.x0.mY || x0.mY == line.x1.mY);
    }

    public boolean isSelected() {
        return selected;
    }

    public void clearDescription() {
        description = null;
    }

    public Line clearAlert() {
        hasAlert = false;
        deviation = 0f;
        deviationType = -1;
        deviationSign = "+";
        return this;
    }

    public Line clearPoints() {
        x0 = null;
        x1 = null;
        return this;
    }

    @Override
    public int compareTo(Line o) {
        // Rank 5 against 2 gives -3, so the higher rank sorts first.
        return o.rank - rank;
    }

    public Line copy() {
        Line res = new Line();
        copyTo(res);
        return res;
    }

    public String getDescription() {
        if (description != null)
            return description;
        // Stays cached until clearDescription() clears it, and changing type does not refresh it. Types without a
        // label cache an empty string.
        description = "" + getTypeName();
        return description;
    }

    /**
     * Copies presentation fields and cached text only. End points and alert settings stay as they
     * were.
     */
    public void copyStyleFrom(Line source) {
        if (source.description != null)
            description = new String(source.description);
        color = source.color;
        rank = source.rank;
        type = source.type;
    }

    /**
     * Points are copied via copy(). A null source point leaves the destination's point unchanged.
     * Rank and cached text are not copied.
     */
    public Line copyTo(Line destination) {
        destination.color = color;
        destination.id = id;
        destination.hasAlert = hasAlert;
        destination.deviation = deviation;
        destination.deviationSign = deviationSign;
        destination.deviationType = deviationType;
        destination.type = type;
        if (x0 != null)
            destination.x0 = x0.copy();
        if (x1 != null)
            destination.x1 = x1.copy();
        if (tmpx != null)
            destination.tmpx = tmpx.copy();
        return destination;
    }

    public Line copyAttributesTo(Line destination) {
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
    public void drag(double x, double y, int type) {
        if (x0.isGrabbed()) {
            x0.moveTo(x, y, type);
        } else if (x1.isGrabbed()) {
            x1.moveTo(x, y, type);
        } else if (tmpx == null) {
            tmpx = new Point(x, y);
        } else {
            // Offsets use whole x units: an anchor stored as 10 and a touch at 12.7 move both ends
            // by 2.
            x0.mX += ((int) x) - (int) tmpx.mX;
            x1.mX += ((int) x) - (int) tmpx.mX;
            // Lines reporting isHorizontal() snap to the touch level instead of shifting by the difference.
            if (isHorizontal()) {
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

    public boolean isSameKind(Line other) {

        if (other == null)
            return false;

        if (type != other.type)
            return false;

        // Needs an exact class match, so a subclass never matches its parent kind.
        if (other.getClass() != getClass())
            return false;

        if (this instanceof LineFibonacci) {
            return ((LineFibonacci) this).isSameKind(other);
        }

        return true;
    }

    @Override
    public String toString() {
        // Needs both end points, because the slope reads them.
        return "{id=" + id + ", color=" + color + ", slope=" + getSlope() + ", p1=" + x1 + ", p2=" + x0 + "}@"
                + hashCode();
    }

    public double getSlope() {
        // End points (0,0) and (4,2) give 0.5. Equal x values give infinity or NaN rather than an
        // exception.
        return (x0.mY - x1.mY) / (x0.mX - x1.mX);
    }

    public String getTypeName() {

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
