package unnamed;

import java.util.HashMap;

/**
 * Looks names up in the tables the login's entitlements and the startup files gave: whether a
 * name is known, enabled, locked, and what it stands for.
 */
public interface StringParamLookup {

    boolean applyParams(String input, HashMap<String, String> params);

    boolean applyParamsChecked(String input, HashMap<String, String> params);

    String getValue(String input);

    String getName(String key);

    boolean isEnabled(String name);

    boolean isValid(String name);

    boolean isSet(String input);

    boolean isLocked(String input);
}
