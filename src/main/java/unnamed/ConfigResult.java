package unnamed;

public class ConfigResult {
}
