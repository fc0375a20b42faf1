package unnamed;

public class SyncLatch {
}
