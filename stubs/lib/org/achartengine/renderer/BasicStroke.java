// Stand-in for the achartengine stroke description (org.achartengine.renderer.BasicStroke),
// which the registry does not serve: only the members this app calls, written from its callers.
package org.achartengine.renderer;

import android.graphics.Paint;

public class BasicStroke {

    public Paint.Cap cap = Paint.Cap.BUTT;
    public Paint.Join join = Paint.Join.MITER;
    public float miter = 4;
    public float[] intervals;
    public float phase;

    /** The line cap. */
    public Paint.Cap getCap() {
        return cap;
    }

    /** The dash intervals, or null for a solid line. */
    public float[] getIntervals() {
        return intervals;
    }

    /** The line join. */
    public Paint.Join getJoin() {
        return join;
    }

    /** The miter limit. */
    public float getMiter() {
        return miter;
    }

    /** The dash phase. */
    public float getPhase() {
        return phase;
    }
}
