package unnamed;

public class WorkspaceConfig {
}
