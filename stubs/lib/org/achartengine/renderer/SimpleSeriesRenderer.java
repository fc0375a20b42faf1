package org.achartengine.renderer;

public class SimpleSeriesRenderer {
}
