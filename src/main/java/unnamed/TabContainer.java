package unnamed;

public class TabContainer {
}
