package unnamed;

public interface StringParamLookup {
}
