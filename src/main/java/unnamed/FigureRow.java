package unnamed;

import java.util.LinkedList;

/**
 * A key figure of the company profile: the figure's name, its statement (the group), and its
 * value for each year shown.
 */
public class FigureRow extends RowItem {

    public FigureRow(String name, String statement, LinkedList<String> yearValues) {
        super(name, statement, yearValues);
    }
}
