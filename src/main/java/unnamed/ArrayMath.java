package unnamed;

public class ArrayMath {
}
