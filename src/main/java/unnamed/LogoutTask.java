package unnamed;

public class LogoutTask {
}
