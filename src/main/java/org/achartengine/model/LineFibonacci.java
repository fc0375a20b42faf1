/*
 * Holds a Fibonacci drawing tool as a Line whose typeFibo picks the tool, with the parallel lists
 * cells and cellsActive holding percentage levels and whether each one is shown. Every constructor
 * ends in addLevels(), which fills the lists for the chosen tool, or, for typeFibo 10, fills
 * nothing and forces type to 4. copy() rebuilds the object and then overwrites the lists and
 * display flags, and getDescription() caches a label built from typeFibo and the base type name.
 */
package org.achartengine.model;

import android.graphics.Color;

import com.veldefen.ui.BaseApplication;

import java.util.ArrayList;

import unnamed.ResourceIds;

public class LineFibonacci extends Line {
    public static final long serialVersionUID = -768381884266896450L;

    public int typeFibo;

    public boolean showValues = true;
    public boolean expandFiboLeft;
    public boolean expandFiboRight;
    public boolean showPercents = true;
    /**
     * Index i of cells pairs with index i of cellsActive, and addLevels() always adds to both
     * together, so they stay the same length.
     */
    public ArrayList<Double> cells = new ArrayList<Double>();
    public ArrayList<Boolean> cellsActive = new ArrayList<Boolean>();
    public int cellsColor = Color.parseColor("#ff33b5e5");

    /**
     * Field initializers run before addLevels(), so the lists are empty when it fills them. addLevels() may still
     * override type.
     */
    public LineFibonacci(int subtype, int typeFibo) {
        type = subtype;
        this.typeFibo = typeFibo;
        addLevels();
    }

    public LineFibonacci(int typeFibo) {
        this.typeFibo = typeFibo;
        addLevels();
    }

    /**
     * typeFibo stays 0 here, so addLevels() takes the default branch.
     */
    public LineFibonacci() {
        addLevels();
    }

    /**
     * Each call appends, so calling it again on a filled object adds a second set of entries.
     * Branch 8 and the default add the same twelve percentages, 23.6 to 423.6, but branch 8 marks
     * 61.8, 100, 138.2, 161.8, 261.8 and 423.6 active, while the default marks 38.2 through 78.6.
     */
    public void addLevels() {
        if (typeFibo == 10) {
            type = 4;
        } else if (typeFibo == 8) {
            cells.add(23.6);
            cellsActive.add(false);
            cells.add(38.2);
            cellsActive.add(false);
            cells.add(50.0);
            cellsActive.add(false);

            cells.add(61.8);
            cellsActive.add(true);
            cells.add(78.6);
            cellsActive.add(false);
            cells.add(100.0);
            cellsActive.add(true);
            cells.add(127.2);
            cellsActive.add(false);
            cells.add(138.2);
            cellsActive.add(true);
            cells.add(161.8);
            cellsActive.add(true);
            cells.add(261.8);
            cellsActive.add(true);
            cells.add(361.8);
            cellsActive.add(false);
            cells.add(423.6);
            cellsActive.add(true);
        } else {
            cells.add(23.6);
            cellsActive.add(false);
            cells.add(38.2);
            cellsActive.add(true);
            cells.add(50.0);
            cellsActive.add(true);
            cells.add(61.8);
            cellsActive.add(true);
            cells.add(78.6);
            cellsActive.add(true);

            cells.add(100.0);
            cellsActive.add(false);
            cells.add(127.2);
            cellsActive.add(false);
            cells.add(138.2);
            cellsActive.add(false);
            cells.add(161.8);
            cellsActive.add(false);
            cells.add(261.8);

            cellsActive.add(false);
            cells.add(361.8);
            cellsActive.add(false);
            cells.add(423.6);
            cellsActive.add(false);
        }
    }

    @Override
    public Line copy() {
        // The default levels filled here are replaced below by new lists copied from this object,
        // so edits to the copy's lists leave the original's lists alone.
        Line copy = new LineFibonacci();
        // copyTo() carries id, color, alert fields, type and points, but not rank or the cached
        // description, so the copy builds its own description on first request.
        super.copyTo(copy);
        LineFibonacci fibo = (LineFibonacci) copy;
        fibo.typeFibo = typeFibo;
        fibo.expandFiboLeft = expandFiboLeft;
        fibo.expandFiboRight = expandFiboRight;
        fibo.showValues = showValues;
        fibo.showPercents = showPercents;
        fibo.cellsColor = cellsColor;
        fibo.cells = new ArrayList<Double>(cells);
        fibo.cellsActive = new ArrayList<Boolean>(cellsActive);
        return copy;
    }

    @Override
    public String getDescription() {
        if (description != null)
            return description;
        String res;
        // Any unlisted typeFibo, including 0, falls to the retracement label.
        switch (typeFibo) {
        case 6:
            res = BaseApplication.resources.getString(ResourceIds.fibonacciArcs);
            break;
        case 7:
            res = BaseApplication.resources.getString(ResourceIds.fibonacciFans);
            break;
        case 8:
            res = BaseApplication.resources.getString(ResourceIds.fibonacciExpansion);
            break;
        case 9:
            res = BaseApplication.resources.getString(ResourceIds.fibonacciTimeZones);
            break;
        case 10:
            res = BaseApplication.resources.getString(ResourceIds.fibonacciCircles);
            break;
        default:
            res = BaseApplication.resources.getString(ResourceIds.fibonacciRetracements);
        }
        // Appends the base class label for type. For example, typeFibo 10 forces type 4, which
        // gives the circles label followed by the horizontal-line label in parentheses. A type
        // with no label gives empty parentheses.
        res += " (" + getTypeName() + ")";
        description = res;
        return description;
    }

    @Override
    public boolean isSameKind(Line other) {

        if (other == null)
            return false;

        if (type != other.type)
            return false;

        // The class must match exactly, so a subclass never counts as the same kind, and this
        // check is what makes the cast below succeed.
        if (other.getClass() != LineFibonacci.class) {
            return false;
        }

        if (typeFibo != ((LineFibonacci) other).typeFibo) {
            return false;
        }

        return true;
    }
}
