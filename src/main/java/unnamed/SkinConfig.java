package unnamed;

public class SkinConfig {
}
