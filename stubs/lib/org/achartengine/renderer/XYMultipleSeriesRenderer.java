package org.achartengine.renderer;

public class XYMultipleSeriesRenderer extends DefaultRenderer {
}
