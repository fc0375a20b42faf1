/*
 * Reads an XML configuration document into a ViewMetrics object using Android's callback-based SAX
 * element tree. createRootElement registers a start listener on each recognised element path, and
 * parsing fires them in document order, so the <config> listener creates the ViewMetrics before
 * any child listener writes into it. The fields config and skin hold the state of the parse in
 * progress. Each <skin> start replaces skin, and the headerskin, lines, alerts, chart and
 * actionBar listeners write into whichever skin started last. Input comes either from a URL, with
 * a run-state check, or from a caller's stream, and toXml hands the reverse direction to
 * ConfigXmlWriter.
 */
package unnamed;

import android.graphics.Color;
import android.sax.Element;
import android.sax.RootElement;
import android.sax.StartElementListener;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ConfigParser {
	/**
	 * Consulted only by loadFromUrl; when it reports not running, the parse is skipped.
	 */
	public final TaskContext runState;

	/**
	 * Replaced with a new instance on each <config> start and returned by both load methods; it
	 * keeps the last result until the next parse replaces it.
	 */
	public ViewMetrics config;
	/**
	 * The skin most recently started; the child listeners of <skin> reach it through getSkin(), so
	 * it is null until the first <skin> element of a parse.
	 */
	public ColorTheme skin;

	/**
	 * Connect and read each time out after 3000 ms. Run state is checked before building the
	 * element tree and again before parsing, so a stop in between skips the parse; the method then
	 * returns whatever config already holds, which may be null or an earlier result.
	 */
	public ViewMetrics loadFromUrl(String url) throws MalformedURLException, IOException, SAXException {
		final URL u = new URL(url);
		final URLConnection s = u.openConnection();
		s.setConnectTimeout(3000);
		s.setReadTimeout(3000);
		final InputStream stream = s.getInputStream();
		try {
			if(runState.isRunning()){
				RootElement r = createRootElement();
				if(runState.isRunning())
					Xml.parse(stream, Xml.Encoding.UTF_8, r.getContentHandler());
			}
			return config;
		} finally {
			// Closing in finally releases the connection's stream whether parsing succeeds, throws
			// or is skipped.
			stream.close();
		}
	}

	/**
	 * Parses without any run-state check and leaves the stream open, so the caller owns and closes
	 * it.
	 */
	public ViewMetrics loadFromStream(InputStream stream) throws IOException, SAXException {
		RootElement r = createRootElement();
		Xml.parse(stream, Xml.Encoding.UTF_8, r.getContentHandler());
		return config;
	}

	public static String toXml(ViewMetrics config) throws IllegalArgumentException, IllegalStateException, IOException {
		ConfigXmlWriter xmlWriter = new ConfigXmlWriter(config);
		return xmlWriter.toXml();
	}

	/**
	 * Builds a fresh element tree for each parse; the anonymous listeners capture this parser, so
	 * the tree writes into this instance's config and skin fields.
	 */
	public final RootElement createRootElement() {
		RootElement r = new RootElement("config");
		r.setStartElementListener(new StartElementListener() {
			@Override
			public void start(Attributes attr) {
				config = new ViewMetrics();
				// A fresh ViewMetrics' version is the reference value. A file whose version
				// equals it exactly (float ==) is rejected.
				final float defaultVersion = config.getVersion();
				// All three attributes must be present and numeric: Float.parseFloat throws on
				// null or malformed text, which aborts the parse before any value is stored.
				float version = Float.parseFloat(attr.getValue("version"));
				float userVersion = Float.parseFloat(attr.getValue("versionUser"));
				float demoVersion = Float.parseFloat(attr.getValue("versionDemo"));

				if(version == defaultVersion) 
					throw new IllegalArgumentException("The version " + version + " from the configuration file matches the default version.");

				config.setVersion(version);
				config.setUserVersion(userVersion);
				config.setDemoVersion(demoVersion);
			}
		});
		bindApp(r);
		// bindSkins returns the <skins> element, whose <skin> child is the parent of the five
		// bindings that follow.
		final Element skin = bindSkin(bindSkins(r));
		bindHeaderSkin(skin);
		bindLines(skin);
		bindAlerts(skin);
		bindChart(skin);
		bindActionBar(skin);
		
		// <failover> and <group> are both children of <groups>, so their listeners run after the
		// <groups> listener has set the group-level defaults they fall back to.
		final Element groups = bindGroups(r);
		bindFailover(groups);
		bindGroup(groups);
		bindFile(bindFiles(r));
		return r;
	}

	public final Element bindFiles(RootElement r) {
		return r.getChild("files");
	}

	public final Element bindFile(Element files) {
		final Element file = files.getChild("file");
		file.setStartElementListener(new StartElementListener(){
			@Override
			public void start(Attributes attr) {
				FileEntry e = new FileEntry();
				config.getFiles().add(e);
				String v = attr.getValue("version");
				if(v != null)
					e.setVersion(v);
				v = attr.getValue("path");
				if(v != null)
					e.setPath(v);
				v = attr.getValue("key");
				if(v != null)
					e.setKey(v);
			}
		});
		return file;
	}

	public final Element bindActionBar(Element skin) {
		final Element ab = skin.getChild("actionBar");
		ab.setStartElementListener(new StartElementListener(){
			@Override
			public void start(Attributes attr) {
				// These attributes hold hex digits without the leading '#', which is prepended
				// here; for example 3F51B5 becomes #3F51B5. Color.parseColor throws
				// IllegalArgumentException on text it cannot read.
				String color = attr.getValue("actionBarColor");
				if(color != null)
					getSkin().getBackgroundStyle().setActionBarColor(Color.parseColor("#" + color));
				color = attr.getValue("actionBarFontColor");
				if(color != null)
					getSkin().getBackgroundStyle().setActionBarFontColor(Color.parseColor("#" + color));
				color = attr.getValue("iconColor");
				if(color != null)
					getSkin().getBackgroundStyle().setIconColor(Color.parseColor("#" + color));
				color = attr.getValue("stateColor");
				if(color != null)
					getSkin().getBackgroundStyle().setStateColor(Color.parseColor("#" + color));
				color = attr.getValue("iconSecondaryColor");
				if(color != null)
					getSkin().getBackgroundStyle().setIconSecondaryColor(Color.parseColor("#" + color));
				color = attr.getValue("abSeparatorColor");
				if(color != null)
					getSkin().getBackgroundStyle().setSeparatorColor(Color.parseColor("#" + color));
				
			}
		});
		return ab;
	}

	public final Element bindChart(Element skin) {
		final Element e = skin.getChild("chart");
		e.setStartElementListener(new StartElementListener(){
			@Override
			public void start(Attributes attr) {
				// Unlike the header and action-bar colors, these values go to ColorParser exactly
				// as read, with no '#' added.
				String c = attr.getValue("alertColor");
				if(c != null)
					getSkin().getIconStyle().setAlertColor(ColorParser.parseColor(c));
				c = attr.getValue("defaultLineColor");
				if(c != null)
					getSkin().getBackgroundStyle().setDefaultLineColor(ColorParser.parseColor(c));
			}
		});
		return e;
	}

	public final Element bindAlerts(Element skin) {
		final Element e = skin.getChild("alerts");
		e.setStartElementListener(new StartElementListener(){
			@Override
			public void start(Attributes attr) {
				getSkin().setUnreadColor(ColorParser.parseColor(attr.getValue("unreadcolor")));
			}
		});
		return e;
	}

	public final Element bindLines(Element skin) {
		final Element e = skin.getChild("lines");
		e.setStartElementListener(new StartElementListener(){
			@Override
			public void start(Attributes attr) {
				// Each attribute is optional; only those present overwrite the current skin's
				// border style.
				String c = attr.getValue("oddBackColor");
				if(c != null)
					getSkin().getBorderStyle().setOddBackColor(ColorParser.parseColor(c));
				c = attr.getValue("evenBackColor");
				if(c != null)
					getSkin().getBorderStyle().setEvenBackColor(ColorParser.parseColor(c));
				c = attr.getValue("normalFontColor");
				if(c != null)
					getSkin().getBorderStyle().setNormalFontColor(ColorParser.parseColor(c));
				c = attr.getValue("timeFontColor");
				if(c != null)
					getSkin().getBorderStyle().setTimeFontColor(ColorParser.parseColor(c));
				c = attr.getValue("separator");
				if(c != null)
					getSkin().getBorderStyle().setSeparator(ColorParser.parseColor(c));
				c = attr.getValue("newsSeparator");
				if(c != null)
					getSkin().getBorderStyle().setNewsSeparator(ColorParser.parseColor(c));
				c = attr.getValue("quoteColor");
				if(c != null)
					getSkin().getBorderStyle().setQuoteColor(ColorParser.parseColor(c));
			}
		});
		return e;
	}

	public final Element bindHeaderSkin(Element skin) {
		final Element e = skin.getChild("headerskin");
		e.setStartElementListener(new StartElementListener(){
			@Override
			public void start(Attributes attr) {
				// Header colors follow the action-bar convention: hex digits without '#', prefixed
				// before Color.parseColor.
				String c = attr.getValue("foreColor");
				if(c != null)
					getSkin().getTextStyle().setForeColor(Color.parseColor("#" + c));
				c = attr.getValue("backColor");
				if(c != null)
					getSkin().getTextStyle().setBackColor(Color.parseColor("#" + c));
				c = attr.getValue("fontColor");
				if(c != null)
					getSkin().getTextStyle().setFontColor(Color.parseColor("#" + c));
			}
		});
		return e;
	}

	public final Element bindGroups(RootElement r) {
		final Element e = r.getChild("groups");
		e.setStartElementListener(new StartElementListener(){
			@Override
			public void start(Attributes attr) {
				// String settings are copied as read, so an absent attribute stores null.
				// use_group and stats both become false when absent, since Boolean.valueOf and
				// Boolean.parseBoolean give true only for the text true, ignoring case.
				config.getGroups().setConfigDemoUrl(attr.getValue("config_demo_url"));
				config.getGroups().setConfigUrl(attr.getValue("config_url"));
				config.getGroups().setServerUrl(attr.getValue("server_url"));
				config.getGroups().setUseGroup(Boolean.valueOf(attr.getValue("use_group")));
				config.getGroups().setName(attr.getValue("name"));
				config.getGroups().setRegistrationGroup(attr.getValue("registration_group"));
				config.getGroups().setLoginUrl(attr.getValue("login_url"));
				config.getGroups().setStatsEnabled(Boolean.parseBoolean(attr.getValue("stats")));
				config.getGroups().setVersionEvents(attr.getValue("version_events"));
				config.getGroups().setConfigEventsUrl(attr.getValue("config_events_url"));
				config.getGroups().setAppId(attr.getValue("appID"));
				// qup is optional, but when present it must be a decimal integer or
				// Integer.parseInt throws NumberFormatException.
				String v = attr.getValue("qup");
				if(v != null)
					config.getGroups().setDuration(Integer.parseInt(v));
			}
		});
		return e;
	}

	public final Element bindFailover(Element groups) {
		final Element failover = groups.getChild("failover");
		failover.setStartElementListener(new StartElementListener(){
			@Override
			public void start(Attributes attr) {
				// Each <failover> with a server attribute appends one name to the groups object;
				// repeated elements add repeated names.
				String v = attr.getValue("server");
				if(v != null)
					config.getGroups().addName(v);
			}
		});
		return failover;
	}

	public final Element bindGroup(Element r) {
		final Element group = r.getChild("group");
		group.setStartElementListener(new StartElementListener(){
			@Override
			public void start(Attributes attr) {
				// The entry is added to the groups before its fields are filled, so the attribute
				// steps below change the stored entry.
				GroupEntry s = new GroupEntry();
				config.getGroups().addItem(s);
				String v = attr.getValue("name");
				if(v != null)
					s.setName(v);
				// A missing config_url inherits the group-level value set by the enclosing
				// <groups> start; for example <groups config_url="a"> containing <group name="x"/>
				// gives x the URL a.
				v = attr.getValue("config_url");
				if(v != null)
					s.setConfigUrl(v);
				else
					s.setConfigUrl(config.getGroups().getConfigUrl());

				v = attr.getValue("server_url");
				if(v != null)
					s.setServerUrl(v);
				v = attr.getValue("use_group");
				if(v != null)
					s.setUseGroup(Boolean.parseBoolean(v));
				// When absent, version_events and config_events_url likewise take the group-level
				// values set by the <groups> start.
				v = attr.getValue("version_events");
				if(v == null)
					s.setVersionEvents(config.getGroups().getVersionEvents());
				else if(v != config.getGroups().getVersionEvents())
					s.setVersionEvents(v);

				v = attr.getValue("config_events_url");
				if(v == null)
					s.setConfigEventsUrl(config.getGroups().getConfigEventsUrl());
				else if(v != config.getGroups().getConfigEventsUrl())
					s.setConfigEventsUrl(v);
			}
		});
		return group;
	}

	public final Element bindSkins(RootElement r) {
		final Element skins = r.getChild("skins");
		skins.setStartElementListener(new StartElementListener(){
			@Override
			public void start(Attributes attr) {
				// Only the name of the default skin is stored; it is not checked against the
				// <skin> names that follow.
				String v = attr.getValue("default");
				if(v != null)
					config.getSkins().setDefaultSkin(v);
			}
		});
		return skins;
	}

	public final Element bindSkin(Element skins) {
		final Element skin = skins.getChild("skin");
		skin.setStartElementListener(new StartElementListener(){
			@Override
			public void start(Attributes attr) {
				// Each <skin> start makes a new theme current and registers it at once, so later
				// child elements such as <lines> fill this theme rather than an earlier one.
				setSkin(new ColorTheme());
				config.getSkins().addSkin(getSkin());
				String v = attr.getValue("name");
				if(v != null)
					getSkin().setName(v);
				v = attr.getValue("backgroundcolor");
				if(v != null)
					getSkin().setBackgroundColor(ColorParser.parseColor(v));
				v = attr.getValue("foregroundcolor");
				if(v != null)
					getSkin().setForegroundColor(ColorParser.parseColor(v));
				v = attr.getValue("up");
				if(v != null)
					getSkin().setUpColor(ColorParser.parseColor(v));
				v = attr.getValue("down");
				if(v != null)
					getSkin().setDownColor(ColorParser.parseColor(v));
			}

		});
		return skin;
	}

	public final Element bindApp(RootElement r) {
		final Element app = r.getChild("app");
		app.setStartElementListener(new StartElementListener(){
			@Override
			public void start(Attributes attr) {

				// versioncode is optional; when present it must parse as an int.
				String v = attr.getValue("versioncode");
				if(v != null)
					config.setVersionCode(Integer.parseInt(v));
			}
		});
		return app;
	}

	public ColorTheme getSkin(){
		return skin;
	}

	public ConfigParser(TaskContext runState){
		this.runState = runState;
	}
 

	/**
	 * Private, so during a parse only the <skin> listener changes the current skin.
	 */
	private void setSkin(ColorTheme skin) {
		this.skin = skin;
	}
}
