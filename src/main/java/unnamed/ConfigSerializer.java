package unnamed;

public class ConfigSerializer {
}
