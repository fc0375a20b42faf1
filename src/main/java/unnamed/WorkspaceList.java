package unnamed;

public class WorkspaceList {
}
