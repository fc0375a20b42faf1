package unnamed;

public class WorkspaceEntry {
}
