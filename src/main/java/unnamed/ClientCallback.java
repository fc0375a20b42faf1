package unnamed;

public interface ClientCallback {
}
