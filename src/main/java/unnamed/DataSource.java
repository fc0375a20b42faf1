/*
 * Opens a DataCursor and compares itself with a JobRequest2 bookmark.
 */
package unnamed;

public interface DataSource {

    DataCursor openCursor();

    int compare(JobRequest2 bookmark);
}
