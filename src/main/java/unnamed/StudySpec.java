package unnamed;

public class StudySpec {
}
