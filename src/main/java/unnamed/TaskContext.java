package unnamed;

public interface TaskContext {
}
