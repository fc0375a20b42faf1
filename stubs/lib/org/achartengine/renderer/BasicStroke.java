package org.achartengine.renderer;

public class BasicStroke {
}
