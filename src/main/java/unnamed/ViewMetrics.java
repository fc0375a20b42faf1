/*
 * Holds version numbers that default to -1 and an optional version code. It also owns three config
 * objects, created with the instance and exposed through getters.
 */
package unnamed;

public class ViewMetrics {
	/**
	 * -1 marks a field as unset. isUnset checks only version.
	 */
	public float version = -1F;
	public float userVersion = -1F;
	public float demoVersion = -1F;

	/**
	 * Final and created once, so the getters always hand out the same instances and callers change
	 * them in place.
	 */
	public final SkinConfig skins = new SkinConfig();
	public final AdSettings groups = new AdSettings();
	public final ItemRegistry files = new ItemRegistry();
	
	/**
	 * Stays null until setVersionCode is called.
	 */
	public Integer versionCode;

	public Integer getVersionCode() {
		return versionCode;
	}
	
	public ItemRegistry getFiles() {
		return this.files;
	}

	public AdSettings getGroups() {
		return this.groups;
	}

	public SkinConfig getSkins() {
		return this.skins;
	}
	
	public float getDemoVersion() {
		return this.demoVersion;
	}
	
	public float getUserVersion() {
		return this.userVersion;
	}
	
	public float getVersion() {
		return this.version;
	}

	public boolean isUnset() {
		// Exact comparison works because the default is this same literal; any other value, even
		// one close to -1, counts as set.
		return (this.version == -1F);
	}

	/**
	 * Boxed on assignment, so getVersionCode stops returning null after this call.
	 */
	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public void setDemoVersion(float demoVersion) {
		this.demoVersion = demoVersion;
	}

	public void setUserVersion(float userVersion) {
		this.userVersion = userVersion;
	}

	public void setVersion(float version) {
		this.version = version;
	}
}
