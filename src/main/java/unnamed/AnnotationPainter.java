package unnamed;

public class AnnotationPainter {
}
