package unnamed;

public class ChartSnapshotSaver {
}
