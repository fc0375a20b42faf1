/*
 * An ActionTask whose action saves a list-browser column layout: it opens a UserListStore for the
 * given session and stores the request's text, title and columns. getTaskName returns a fixed
 * message naming the operation.
 */
package unnamed;

import android.app.Activity;

import com.veldefen.core.config.user.ColumnDTO;

public class BrowserFieldsSaveTask extends ActionTask<NamedRequest> {

    public BrowserFieldsSaveTask(Activity context, NamedRequest NamedRequest, int color, Runnable refreshTask, String sessionName) {
        super(context, NamedRequest, color, refreshTask, sessionName);
    }

    @Override
    public void performAction(NamedRequest request, Activity context, String sessionName) {
        // A new store is created on every call, bound to the session name passed in.
        UserListBase userListBase = new UserListStore(context, sessionName);
        ColumnListView<ColumnDTO> columns = request.getColumnLayout().getColumns();
        userListBase.saveFields(
                request.getText(),
                request.getTitle(),
                columns
        );
    }

    @Override
    public String getTaskName() {
        return "Exception while saving the list browser market fields.";
    }
}
