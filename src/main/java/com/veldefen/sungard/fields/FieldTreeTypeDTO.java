/*
 * Serializable tree node with a code, a name, an ordered child list and a back link to its parent.
 * addChild drops a child whose code and name both match an existing child, and otherwise sets the
 * child's parent before appending it. findChild looks children up by the same pair, and
 * sortChildren orders the whole subtree recursively with one comparator.
 */
package com.veldefen.sungard.fields;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FieldTreeTypeDTO implements Serializable {

    public static final long serialVersionUID = 1L;

    public final List<FieldTreeTypeDTO> children;

    public FieldTreeTypeDTO parent;

    public final String name;

    public final String code;

    public FieldTreeTypeDTO(final String code, final String name) {
        this.code = code;
        this.name = name;
        this.children = new ArrayList<FieldTreeTypeDTO>();
    }

    /**
     * A dropped duplicate keeps its old parent link and the existing child stays where it is.
     */
    public void addChild(final FieldTreeTypeDTO newChild) {
        if (!containsChild(newChild)) {
            newChild.setParent(this);
            this.children.add(newChild);
        }

    }

    /**
     * Linear scan on both code and name; an existing child with a null code or name throws
     * NullPointerException.
     */
    public final boolean containsChild(final FieldTreeTypeDTO child) {
        for (int i = 0; i < this.children.size(); i++) {
            if (this.children.get(i).getCode().equals(child.getCode())
                    && this.children.get(i).getName().equals(child.getName())) {
                return true;
            }
        }

        return false;
    }

    public FieldTreeTypeDTO findChild(final String code, final String name) {
        for (int i = 0; i < this.children.size(); i++) {
            if (this.children.get(i).getCode().equals(code) && this.children.get(i).getName().equals(name)) {
                return this.children.get(i);
            }
        }

        return null;
    }

    public List<FieldTreeTypeDTO> getChildren() {
        return this.children;
    }

    public String getName() {
        return this.name;
    }

    public String getCode() {
        return this.code;
    }

    public FieldTreeTypeDTO getParent() {
        return this.parent;
    }

    public boolean hasChildren() {
        return this.children.size() == 0 ? false : true;
    }

    public final void setParent(final FieldTreeTypeDTO parent) {
        this.parent = parent;
    }

    public void sortChildren(final Comparator<FieldTreeTypeDTO> comparator) {
        // Zero or one child needs no sort, but the loop below still recurses into every
        // descendant.
        if (this.children.size() > 1) {
            Collections.sort(this.children, comparator);
        }

        for (int i = 0; i < this.children.size(); i++) {
            this.children.get(i).sortChildren(comparator);
        }
    }

    @Override
    public String toString() {
        return "FieldTreeTypeDTO [code=" + this.code + ", name=" + this.name + "]";
    }

}
