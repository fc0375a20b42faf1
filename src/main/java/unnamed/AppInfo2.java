package unnamed;

public interface AppInfo2 {
}
