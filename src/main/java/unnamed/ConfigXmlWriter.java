package unnamed;

import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

/**
 * Serializes an ViewMetrics into one "config" XML document. Only toXml assigns the serializer, so
 * calling a write method on its own before toXml fails on a null serializer.
 */
public class ConfigXmlWriter {
	
	public final ViewMetrics config;
	/**
	 * Replaced on every toXml call. Two toXml calls running at once on the same writer would share
	 * it.
	 */
	public XmlSerializer serializer;
	
	public ConfigXmlWriter(ViewMetrics config) {
		this.config = config;
	}
	
	public final void writeApp() throws IllegalArgumentException, IllegalStateException, IOException {
		serializer.startTag("", "app"); //$NON-NLS-1$
		// A null version code drops the attribute, but an empty "app" element is still written.
		if(config.getVersionCode()!=null) serializer.attribute("", "versioncode", config.getVersionCode().toString());//$NON-NLS-1$ //$NON-NLS-2$
		serializer.endTag("", "app");//$NON-NLS-1$//$NON-NLS-2$
	}
	
	public final void writeFiles() throws IllegalArgumentException, IllegalStateException, IOException {
		ItemRegistry registry = config.getFiles();
		serializer.startTag("", "files");//$NON-NLS-1$//$NON-NLS-2$
		// Each registry item becomes one empty "file" element. Null version, path or key leaves
		// that attribute out rather than writing it.
		for(FileEntry file : registry.getItems()) {
			serializer.startTag("", "file"); //$NON-NLS-1$
			if(file.getVersion()!=null) serializer.attribute("", "version", file.getVersion());//$NON-NLS-1$//$NON-NLS-2$
			if(file.getPath()!=null) serializer.attribute("", "path", file.getPath());//$NON-NLS-1$//$NON-NLS-2$
			if(file.getKey()!=null) serializer.attribute("", "key", file.getKey());//$NON-NLS-1$//$NON-NLS-2$
			serializer.endTag("", "file");//$NON-NLS-1$//$NON-NLS-2$
		}
		serializer.endTag("", "files");//$NON-NLS-1$//$NON-NLS-2$
	}
	
	public final void writeGroups() throws IllegalArgumentException, IllegalStateException, IOException {
		AdSettings groups = config.getGroups();
		serializer.startTag("", "groups");//$NON-NLS-1$ //$NON-NLS-2$
		// Every attribute of "groups" must come before its first child tag, because XmlSerializer
		// rejects attribute() after child content. Booleans and the duration go through
		// String.valueOf, so they are always present.
		serializer.attribute("", "qup", String.valueOf(groups.getDuration()));//$NON-NLS-1$ //$NON-NLS-2$
		serializer.attribute("", "stats", String.valueOf(groups.isStatsEnabled()));//$NON-NLS-1$//$NON-NLS-2$
		if(groups.getConfigDemoUrl()!=null) serializer.attribute("", "config_demo_url", groups.getConfigDemoUrl());//$NON-NLS-1$ //$NON-NLS-2$
		// Unlike config_demo_url and registration_group, these four attributes have no null guard.
		serializer.attribute("", "config_url", groups.getConfigUrl());//$NON-NLS-1$//$NON-NLS-2$
		serializer.attribute("", "server_url", groups.getServerUrl());//$NON-NLS-1$ //$NON-NLS-2$
		serializer.attribute("", "name", groups.getName());//$NON-NLS-1$ //$NON-NLS-2$
		serializer.attribute("", "use_group", String.valueOf(groups.isUseGroup()));//$NON-NLS-1$//$NON-NLS-2$
		if(groups.getRegistrationGroup()!=null) serializer.attribute("", "registration_group", groups.getRegistrationGroup());//$NON-NLS-1$ //$NON-NLS-2$
		serializer.attribute("", "login_url", groups.getLoginUrl());//$NON-NLS-1$ //$NON-NLS-2$
		if(groups.getAppId()!=null) serializer.attribute("", "appID", groups.getAppId());//$NON-NLS-1$ //$NON-NLS-2$
		// One "group" element per entry, written only after all of the attributes of "groups" are
		// done.
		for(GroupEntry g : groups.getItems()) {
			serializer.startTag("", "group");//$NON-NLS-1$//$NON-NLS-2$
			// a group's config_url is only written when it differs from the shared one
			if(g.getConfigUrl()!=null && !g.getConfigUrl().equals(groups.getConfigUrl())) serializer.attribute("", "config_url", g.getConfigUrl());//$NON-NLS-1$//$NON-NLS-2$
			if(g.getServerUrl()!=null) serializer.attribute("", "server_url", g.getServerUrl());//$NON-NLS-1$//$NON-NLS-2$
			serializer.attribute("", "name", g.getName());//$NON-NLS-1$//$NON-NLS-2$
			serializer.attribute("", "use_group", String.valueOf(g.isUseGroup()));//$NON-NLS-1$ //$NON-NLS-2$
			serializer.endTag("", "group");//$NON-NLS-1$//$NON-NLS-2$
		}
		// Failover elements follow all group elements. Each name becomes its own empty "failover"
		// element with a "server" attribute.
		for(String s: groups.getNames()) {
			serializer.startTag("", "failover");//$NON-NLS-1$ //$NON-NLS-2$
			serializer.attribute("", "server", s);//$NON-NLS-1$ //$NON-NLS-2$
			serializer.endTag("", "failover");//$NON-NLS-1$//$NON-NLS-2$
		}
		serializer.endTag("", "groups");//$NON-NLS-1$ //$NON-NLS-2$
	}
	
	public final void writeSkins() throws IllegalArgumentException, IllegalStateException, IOException {
		SkinConfig skinsConf = config.getSkins();
		final List<ColorTheme> skins = skinsConf.getSkins();
		serializer.startTag("", "skins");//$NON-NLS-1$//$NON-NLS-2$
		// The default skin must be written here, before the first "skin" child opens.
		serializer.attribute("", "default", skinsConf.getDefaultSkin());//$NON-NLS-1$ //$NON-NLS-2$
		for (ColorTheme skin : skins) {
			serializer.startTag("", "skin");//$NON-NLS-1$ //$NON-NLS-2$
			serializer.attribute("", "name", skin.getName()); //$NON-NLS-1$ //$NON-NLS-2$
			serializer.attribute("", "backgroundcolor", skin.getBackgroundColorHex()); //$NON-NLS-1$ //$NON-NLS-2$
			serializer.attribute("", "foregroundcolor", skin.getForegroundColorHex()); //$NON-NLS-1$ //$NON-NLS-2$
			serializer.attribute("", "up", skin.getUpColorHex()); //$NON-NLS-1$ //$NON-NLS-2$
			serializer.attribute("", "down", skin.getDownColorHex()); //$NON-NLS-1$ //$NON-NLS-2$
			
			// Every attribute of "skin" (name through down) must be written before this first
			// nested element.
			serializer.startTag("", "lines");//$NON-NLS-1$ //$NON-NLS-2$
			serializer.attribute("", "oddBackColor", skin.getOddBackColorHex()); //$NON-NLS-1$ //$NON-NLS-2$
			serializer.attribute("", "evenBackColor", skin.getEvenBackColorHex()); //$NON-NLS-1$ //$NON-NLS-2$
			serializer.attribute("", "normalFontColor", skin.getNormalFontColorHex()); //$NON-NLS-1$ //$NON-NLS-2$
			serializer.attribute("", "timeFontColor", skin.getTimeFontColorHex()); //$NON-NLS-1$ //$NON-NLS-2$
			serializer.attribute("", "separator", skin.getSeparatorColorHex()); //$NON-NLS-1$ //$NON-NLS-2$
			serializer.attribute("", "newsSeparator", skin.getNewsSeparatorColorHex()); //$NON-NLS-1$ //$NON-NLS-2$
			serializer.attribute("", "quoteColor", skin.getQuoteColorHex()); //$NON-NLS-1$ //$NON-NLS-2$
			serializer.endTag("", "lines");//$NON-NLS-1$ //$NON-NLS-2$
			
			serializer.startTag("", "alerts");//$NON-NLS-1$ //$NON-NLS-2$
			serializer.attribute("", "unreadcolor", skin.getUnreadColorHex()); //$NON-NLS-1$ //$NON-NLS-2$
			serializer.endTag("", "alerts");//$NON-NLS-1$ //$NON-NLS-2$
			
			serializer.startTag("", "headerskin");//$NON-NLS-1$ //$NON-NLS-2$
			serializer.attribute("", "foreColor", skin.getHeaderForeColorHex()); //$NON-NLS-1$ //$NON-NLS-2$
			serializer.attribute("", "backColor", skin.getHeaderBackColorHex()); //$NON-NLS-1$ //$NON-NLS-2$
			serializer.attribute("", "fontColor", skin.getHeaderFontColorHex()); //$NON-NLS-1$ //$NON-NLS-2$
			serializer.endTag("", "headerskin");//$NON-NLS-1$ //$NON-NLS-2$
			
			serializer.startTag("", "chart");//$NON-NLS-1$ //$NON-NLS-2$
			serializer.attribute("", "alertColor", skin.getAlertColorHex()); //$NON-NLS-1$ //$NON-NLS-2$
			serializer.attribute("", "defaultLineColor", skin.getDefaultLineColorHex()); //$NON-NLS-1$ //$NON-NLS-2$
			serializer.endTag("", "chart");//$NON-NLS-1$ //$NON-NLS-2$
			
			serializer.startTag("", "actionBar");//$NON-NLS-1$ //$NON-NLS-2$
			serializer.attribute("", "actionBarColor", ColorParser.toHex(skin.getBackgroundStyle().getActionBarColor())); //$NON-NLS-1$ //$NON-NLS-2$
			serializer.attribute("", "actionBarFontColor", skin.getActionBarFontColorHex()); //$NON-NLS-1$ //$NON-NLS-2$
			serializer.attribute("", "iconColor", skin.getIconColorHex()); //$NON-NLS-1$ //$NON-NLS-2$
			serializer.attribute("", "stateColor", skin.getStateColorHex()); //$NON-NLS-1$ //$NON-NLS-2$
			serializer.attribute("", "iconSecondaryColor", skin.getIconSecondaryColorHex()); //$NON-NLS-1$ //$NON-NLS-2$
			serializer.attribute("", "abSeparatorColor", skin.getActionBarSeparatorColorHex()); //$NON-NLS-1$ //$NON-NLS-2$
			
			serializer.endTag("", "actionBar");//$NON-NLS-1$ //$NON-NLS-2$
			serializer.endTag("", "skin");//$NON-NLS-1$ //$NON-NLS-2$
		}
		serializer.endTag("", "skins");//$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * A new serializer and writer are made on each call, so repeated calls never add to earlier
	 * output. Sections are written in this order: app, skins, groups, files.
	 */
	public String toXml() throws IllegalArgumentException, IllegalStateException, IOException {
		serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		serializer.setOutput(writer);
		// The declaration names UTF-8 and standalone="yes".
		serializer.startDocument("UTF-8", true);//$NON-NLS-1$
		serializer.startTag("", "config");//$NON-NLS-1$ //$NON-NLS-2$
		serializer.attribute("", "version", String.valueOf(config.getVersion()));//$NON-NLS-1$//$NON-NLS-2$
		serializer.attribute("", "versionUser", String.valueOf(config.getUserVersion()));//$NON-NLS-1$//$NON-NLS-2$
		serializer.attribute("", "versionDemo", String.valueOf(config.getDemoVersion()));//$NON-NLS-1$//$NON-NLS-2$
		
		//writing subconfigs
		writeApp();
		writeSkins();
		writeGroups();
		writeFiles();
		
		serializer.endTag("", "config");//$NON-NLS-1$ //$NON-NLS-2$
		// Closes any open tags and flushes. This must happen before writer.toString(), or buffered
		// output can be missing from the result.
		serializer.endDocument();

		return writer.toString();
	}
	
}
