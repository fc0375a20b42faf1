package unnamed;

public abstract class BaseChart {
}
