package unnamed;

/**
 * The query part of a news request, written as JSON text.
 */
public interface DataSource2 {

    String toJson();
}
