package unnamed;

public class AccountInfo {
}
