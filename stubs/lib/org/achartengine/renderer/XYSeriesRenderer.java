// Stand-in for the achartengine XY series renderer (org.achartengine.renderer.XYSeriesRenderer),
// which the registry does not serve: only the members this app calls, written from its callers.
package org.achartengine.renderer;

public class XYSeriesRenderer extends SimpleSeriesRenderer {

    /** The widest half bar, in pixels, that bar and candle series use. */
    public float maxBarWidth = 5;
}
