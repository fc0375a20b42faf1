package org.achartengine.renderer;

public class XYSeriesRenderer extends SimpleSeriesRenderer {
}
