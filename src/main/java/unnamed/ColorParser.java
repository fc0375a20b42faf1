package unnamed;

public class ColorParser {
}
