package org.achartengine.renderer;

public class DefaultRenderer {
}
