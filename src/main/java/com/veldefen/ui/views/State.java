/*
 * Tri-state check value; PARTIAL_CHECKED sits between the other two.
 */
package com.veldefen.ui.views;

public enum State {
    CHECKED,
    UNCHECKED,
    PARTIAL_CHECKED
}
