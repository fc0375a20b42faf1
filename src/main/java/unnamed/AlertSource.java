package unnamed;

public interface AlertSource {
}
