package unnamed;

/**
 * A position in the data of a DataSource, as openCursor hands it out.
 */
public interface DataCursor {
}
