package unnamed;

/**
 * One row of the estimates page (EstimateAdapter): either a single title with its values, shown
 * as a header row, or two label and value pairs side by side.
 */
public class EstimateItem2 {

    public String title;
    public String values;
    public String firstTitle;
    public String firstValues;
    public String secondTitle;
    public String secondValues;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setValues(String values) {
        this.values = values;
    }

    public void setFirstTitle(String firstTitle) {
        this.firstTitle = firstTitle;
    }

    public void setFirstValues(String firstValues) {
        this.firstValues = firstValues;
    }

    public void setSecondTitle(String secondTitle) {
        this.secondTitle = secondTitle;
    }

    public void setSecondValues(String secondValues) {
        this.secondValues = secondValues;
    }

    /**
     * The title of a single-title row; null for a row of two pairs.
     */
    public String getHeader() {
        return title;
    }

    public String getHeaderValue() {
        return values;
    }

    public String getLabel1() {
        return firstTitle;
    }

    public String getValue1() {
        return firstValues;
    }

    public String getLabel2() {
        return secondTitle;
    }

    public String getValue2() {
        return secondValues;
    }
}
