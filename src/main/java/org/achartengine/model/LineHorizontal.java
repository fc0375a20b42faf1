/*
 * Gives a line that always counts as horizontal, so drag() sets both end points to the touch
 * height, and that takes its name from its own label table keyed by type. copy() keeps the
 * subclass and moves state through Line.copyTo().
 */
package org.achartengine.model;

import com.veldefen.ui.BaseApplication;

import unnamed.ResourceIds;

/**
 * Always reports isHorizontal(), so dragging keeps both ends at the touch level.
 */
public class LineHorizontal extends Line {

    public static final long serialVersionUID = 8444314507377751409L;

    /**
     * The implicit Line() call still sets the default color from the settings holder before type
     * is assigned.
     */
    public LineHorizontal(int type) {
        this.type = type;
    }

    public LineHorizontal() {
    }

    @Override
    public Line copy() {
        // Keeps the LineHorizontal class, which isSameKind() requires for a match.
        Line copy = new LineHorizontal();
        copyTo(copy);
        return copy;
    }

    @Override
    public boolean isHorizontal() {
        return true;
    }

    @Override
    public String getTypeName() {

        // Cases 0 and 1 join a shared label with a suffix in parentheses. A type with no case
        // returns an empty string, which getDescription() then caches.
        switch (type) {
        case 0:
            return BaseApplication.resources.getString(ResourceIds.lineTrendHorizontal) + " ("
                       + BaseApplication.resources.getString(ResourceIds.trendSegmentSuffix) + ")";
        case 1:
            return BaseApplication.resources.getString(ResourceIds.lineTrendHorizontal) + " ("
                       + BaseApplication.resources.getString(ResourceIds.trendRaySuffix) + ")";
        case 3:
            return BaseApplication.resources.getString(ResourceIds.lineLevelHorizontal);
        case 4:
            return BaseApplication.resources.getString(ResourceIds.lineLevelHorizontalExtended);
        case 11:
            return BaseApplication.resources.getString(ResourceIds.lineHorizontalPlain);
        default:
            return "";
        }
    }
}
