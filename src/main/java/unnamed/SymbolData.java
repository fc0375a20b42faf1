/*
 * Classifies and rewrites symbol strings by their suffix, which is the text from the last dot or,
 * failing that, the last equals sign. loadMappings fills three rename maps from MappingEntry pairs
 * whose value appears in the field, class or method name sets. getValue, getName, isSet and
 * isPreserved then test suffixes against those maps, the optional params map and the classMap and
 * memberMap lookups. The rename maps start empty, so results depend on setMappings having run, and
 * the branches that reach classMap and memberMap need both maps set first.
 */
package unnamed;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SymbolData implements StringParamLookup {


	public final Set<String> classNames;

	public final Set<String> methodNames;

	public final Set<String> propertyNames;

	public final Set<String> fieldNames;

	public final Set<String> excludedNames;

	public final Map<String, String> fieldRenames;

	public final Map<String, String> classRenames;

	public final Map<String, String> methodRenames;

	public static String suffixOf(String string) {
		// A dot wins over a later equals sign: A.B=C gives .B=C, AB=X gives =X, and a string with
		// neither gives null.
		int idx = string.lastIndexOf(".");
		if (idx != -1) {
			return string.substring(idx);
		}

		idx = string.lastIndexOf("=");
		if (idx != -1) {
			return string.substring(idx);
		}

		return null;
	}

	@Override
	public boolean applyParams(String input, HashMap<String, String> params) {
		String suffix = suffixOf(input);
		return matchesMappedName(suffix, params);
	}

	@Override
	public final String getValue(String input) {
		int idx = input.lastIndexOf(".");
		if (idx < 0) {
			idx = input.lastIndexOf("=");
			if (idx < 0) {
				return input;
			}
		}
		final String suffix = input.substring(idx);
		final String prefix = input.substring(0, idx);

		// A bare equals suffix takes the first of FXPF, FXP and FXS present as a rename value, so
		// AB= becomes AB=P when FXP is the first of them loaded.
		if (suffix.equals("=")) {
			if (hasRenameValue("FXPF")) {
				return prefix + "=PF";
			} else if (hasRenameValue("FXP")) {
				return prefix + "=P";
			} else if (hasRenameValue("FXS")) {
				return prefix + "=S";
			}

			return input;
		}

		if (fieldRenames.containsKey(suffix)) {
			return prefix + suffix;
		}

		// Short suffixes fall back to longer keys: .O is tried as .OOB, .N as .ONB and .A as .OAB,
		// and the longer form is returned when fieldRenames has it.
		if (suffix.equals(".O") || suffix.equals(".N") || suffix.equals(".A")) {
			String extKey = suffix;

			if (extKey.equals(".O")) {
				extKey = ".OOB";
			} else if (extKey.equals(".N")) {
				extKey = ".ONB";
			} else if (extKey.equals(".A")) {
				extKey = ".OAB";
			}

			if (fieldRenames.containsKey(extKey)) {
				return prefix + extKey;
			}
		}

		// The leading marker records which lookup matched: one slash for class renames, two for
		// method renames and /2/ for the classMap and memberMap route. Null means none matched.
		if (classRenames.containsKey(suffix)) {
			return "/" + prefix + suffix;
		}

		if (methodRenames.containsKey(suffix)) {
			return "//" + prefix + suffix;
		}

		ClassInfo classInfo = classMap.get(suffix);
		if (classInfo != null) {
			String fullClassName = classInfo.getKey();
			MemberInfo memberInfo = memberMap.get(fullClassName);
			if (memberInfo != null) {
				return "/2/" + prefix + suffix;
			}
		}

		return null;
	}

	@Override
	public boolean isEnabled(String off) {
		return propertyNames.contains(off);
	}

	@Override
	public boolean isValid(String off) {
		if (fieldNames.contains(off)) {
			return true;
		}
		if (classNames.contains(off)) {
			return true;
		}
		return methodNames.contains(off);
	}

	@Override
	public boolean isSet(String input) {
		final String suffix = suffixOf(input);
		if (suffix == null) {
			return true;
		}

		if ("=".equals(suffix)) {
			return true;
		}

		return fieldRenames.containsKey(suffix);
	}

	@Override
	public boolean isLocked(String input) {
		if (input.startsWith("#")) {
			return true;
		}

		// Pattern matches count only past index 0, so .NG at the very start does not lock the
		// input, but X.NG does.
		return input.indexOf('*') >= 0 || input.indexOf('?') >= 0 ||
				input.indexOf(".NG") > 0 || input.indexOf(".NL") > 0 || 
				input.indexOf(".PG") > 0 || input.indexOf(".PL") > 0 || 
				input.indexOf(".TV") > 0;
	}

	@Override
	public String getName(String key) {
		int idx = key.lastIndexOf(".");
		if (idx < 0) {
			idx = key.lastIndexOf("=");
			if (idx < 0) {
				return key;
			}
		}
		final String suffix = key.substring(idx);
		final String prefix = key.substring(0, idx);

		// Only a bare = or a suffix starting with =/ is rewritten, and replace changes every
		// equals sign in it, so AB=/C with FXS loaded becomes AB=S/C.
		if (!suffix.equals("=") &&
				!suffix.startsWith("=/")) {
			return key;
		}

		if (hasRenameValue("FXPF")) {
			return prefix + suffix.replace("=", "=PF");
		} else if (hasRenameValue("FXP")) {
			return prefix + suffix.replace("=", "=P");
		} else if (hasRenameValue("FXS")) {
			return prefix + suffix.replace("=", "=S");
		}
		return key;
	}

	@Override
	public boolean applyParamsChecked(String input, HashMap<String, String> params) {
		final String suffix = suffixOf(input);
		return isPreserved(suffix, params);
	}

	public final void loadMappings(List<MappingEntry> res) {
		for (int i = 0; i < res.size(); i++) {
			MappingEntry res0 = res.get(i);
			// An entry can land in more than one map when its value is in several name sets, and a
			// repeated key overwrites the earlier value.
			if (fieldNames.contains(res0.getValue())) {
				fieldRenames.put(res0.getKey(), res0.getValue());
			}

			if (classNames.contains(res0.getValue())) {
				classRenames.put(res0.getKey(), res0.getValue());
			}

			if (methodNames.contains(res0.getValue())) {
				methodRenames.put(res0.getKey(), res0.getValue());
			}
		}
	}

	public Map<String, String> getClassRenames() {
		return classRenames;
	}

	public Map<String, String> getFieldRenames() {
		return fieldRenames;
	}

	public boolean isExcluded(String res) {
		if (StringUtils.isReserved(res)) {
			return true;
		}

		return excludedNames.contains(res);
	}

	public final boolean isPreserved(final String input,
                                HashMap<String, String> params) {
		if (input == null) {
			return true;
		}

		// A bare = is preserved when any of FXPF, FXP or FXS is a rename value.
		if (input.equals("=")) {
			if (hasRenameValue("FXPF")) {
				return true;
			} else if (hasRenameValue("FXP")) {
				return true;
			} else if (hasRenameValue("FXS")) {
				return true;
			}
			return false;
		}

		if (fieldRenames.containsKey(input)) {
			return true;
		}

		if (matchesMappedName(input, params)) {
			return true;
		}

		if (classRenames.containsKey(input)) {
			return true;
		}

		ClassInfo classInfo = classMap.get(input);
		if (classInfo != null) {
			String fullClassName = classInfo.getKey();
			MemberInfo memberInfo = memberMap.get(fullClassName);
			if (memberInfo != null) {
				return true;
			}
		}

		return false;
	}

	public boolean hasRenameValue(String value) {
		return fieldRenames.containsValue(value)
				|| classRenames.containsValue(value)
				|| methodRenames.containsValue(value);
	}

	public boolean isKnownProperty(String input) {
		if (propertyNames.contains(input)) {
			return true;
		}
		return false;
	}

	public final boolean matchesMappedName(final String input,
                                      HashMap<String, String> params) {
		if (params != null) {
			// params maps a suffix to a name, and the match holds only when that name is a
			// fieldRenames key. A null params map gives false.
			final String prop = params.get(input);
			if (prop != null) {
				if (fieldRenames.containsKey(prop)) {
					return true;
				}
			}
		}
		return false;
	}

	public void setMemberMap(HashMap<String, MemberInfo> memberMap) {
		this.memberMap = memberMap;
	}

	public void setClassMap(HashMap<String, ClassInfo> classMap) {
		this.classMap = classMap;
	}

	/**
	 * Parameter order differs from the field order: methodNames comes last, after excludedNames.
	 */
	public SymbolData(Set<String> classNames,
                      Set<String> propertyNames, Set<String> fieldNames,
                      Set<String> excludedNames, Set<String> methodNames) {
		this.classNames = classNames;
		this.methodNames = methodNames;
		this.propertyNames = propertyNames;
		this.fieldNames = fieldNames;

		this.excludedNames = excludedNames;
		this.fieldRenames = new HashMap<>();
		this.classRenames = new HashMap<>();
		this.methodRenames = new HashMap<>();
	}

	public void setMappings(List<MappingEntry> mappingTemp) {
		// Adds to the existing maps without clearing them.
		loadMappings(mappingTemp);
	}

	public HashMap<String, MemberInfo> memberMap;

	public HashMap<String, ClassInfo> classMap;
}
