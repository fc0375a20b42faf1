package unnamed;

public abstract class ConfigLoaderBase {
}
