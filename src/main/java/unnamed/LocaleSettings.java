package unnamed;

public class LocaleSettings {
}
