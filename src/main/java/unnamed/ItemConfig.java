package unnamed;

/**
 * A mutable bag of item settings. The flags default to false except active, which defaults to
 * true.
 */
public class ItemConfig
{
  public int order;
  public String key;
  public String iconPath;
  public boolean visible;
  public String description;
  public String category;
  public String label;
  public boolean enabled;
  public String title;
  public boolean selected = false;
  public boolean pinned;
  public String url;
  public boolean active = true;
  public String subtitle;
  public String summary;
  public boolean locked = false;
  public boolean hidden = false;
  public boolean expanded = false;
  public boolean protectedItem = false;
  public boolean starred = false;
  public boolean archived = false;
  
  public void setUrl(String paramString)
  {
    this.url = paramString;
  }
  
  public void setLocked(boolean paramBoolean)
  {
    this.locked = paramBoolean;
  }
  
  public void setCategory(String paramString)
  {
    this.category = paramString;
  }
  
  public void setHidden(boolean paramBoolean)
  {
    this.hidden = paramBoolean;
  }
  
  public void setExpanded(boolean paramBoolean)
  {
    this.expanded = paramBoolean;
  }
  
  public void setTitle(String paramString)
  {
    this.title = paramString;
  }
  
  public void setVisible(boolean paramBoolean)
  {
    this.visible = paramBoolean;
  }
  
  public void setOrder(int paramInt)
  {
    this.order = paramInt;
  }
  
  public void setDescription(String paramString)
  {
    this.description = paramString;
  }
  
  public void setLabel(String paramString)
  {
    this.label = paramString;
  }
  
  public void setKey(String paramString)
  {
    this.key = paramString;
  }
  
  public void setSubtitle(String paramString)
  {
    this.subtitle = paramString;
  }
  
  public void setArchived(boolean paramBoolean)
  {
    this.archived = paramBoolean;
  }
  
  public void setSummary(String paramString)
  {
    this.summary = paramString;
  }
  
  public void setEnabled(boolean paramBoolean)
  {
    this.enabled = paramBoolean;
  }
  
  public void setStarred(boolean paramBoolean)
  {
    this.starred = paramBoolean;
  }
  
  public void setActive(boolean paramBoolean)
  {
    this.active = paramBoolean;
  }
  
  public void setSelected(boolean paramBoolean)
  {
    this.selected = paramBoolean;
  }
  
  /**
   * Each string is copied as a new String instance, and null strings stay null. Boolean and int
   * fields are copied by value.
   */
  public ItemConfig copy()
  {
    ItemConfig localItemConfig = new ItemConfig();
    localItemConfig.setOrder(this.order);
    if (this.key != null) {
      localItemConfig.setKey(new String(this.key));
    }
    localItemConfig.setVisible(this.visible);
    if (this.description != null) {
      localItemConfig.setDescription(new String(this.description));
    }
    if (this.category != null) {
      localItemConfig.setCategory(new String(this.category));
    }
    if (this.subtitle != null) {
      localItemConfig.setSubtitle(new String(this.subtitle));
    }
    localItemConfig.setEnabled(this.enabled);
    localItemConfig.setSelected(this.selected);
    localItemConfig.setPinned(this.pinned);
    if (this.url != null) {
      localItemConfig.setUrl(new String(this.url));
    }
    localItemConfig.setActive(this.active);
    localItemConfig.setLocked(this.locked);
    localItemConfig.setHidden(this.hidden);
    localItemConfig.setProtectedItem(this.protectedItem);
    if (this.label != null) {
      localItemConfig.setLabel(new String(this.label));
    }
    if (this.iconPath != null) {
      localItemConfig.setIconPath(new String(this.iconPath));
    }
    localItemConfig.setExpanded(this.expanded);
    localItemConfig.setStarred(this.starred);
    localItemConfig.setArchived(this.archived);
    if (this.title != null) {
      localItemConfig.setTitle(new String(this.title));
    }
    if (this.summary != null) {
      localItemConfig.setSummary(new String(this.summary));
    }
    if (this.name != null) {
      localItemConfig.setName(new String(this.name));
    }
    if (this.message != null) {
      localItemConfig.setMessage(new String(this.message));
    }
    if (this.mkt != null) {
      localItemConfig.setMarket(new String(this.mkt));
    }
    if (this.protocol != null) {
      localItemConfig.setProtocol(new String(this.protocol));
    }
    if (this.countriesDef != null) {
      localItemConfig.setCountriesDef(new String(this.countriesDef));
    }
    if (this.lang != null) {
      localItemConfig.setLang(new String(this.lang));
    }
    if (this.text != null) {
      localItemConfig.text = new String(this.text);
    }
    localItemConfig.setFollowUrl(this.followUrl);
    localItemConfig.setShare(this.share);
    localItemConfig.setSearch(this.search);
    localItemConfig.setRightAlign(this.rightAlign);
    localItemConfig.setRealtime(this.realtime);
    localItemConfig.setOpenBrowser(this.openBrowser);
    localItemConfig.setMaxResults(this.maxResults);
    localItemConfig.setLogin(this.login);
    localItemConfig.setHideInNews(this.hideInNews);
    localItemConfig.setCountryDef(this.countryDef);
    localItemConfig.setAutoGenerated(this.autoGenerated);
    return localItemConfig;
  }
  
  public String getIconPath()
  {
    return this.iconPath;
  }
  
  public String getUrl()
  {
    return this.url;
  }
  
  public String getCategory()
  {
    return this.category;
  }
  
  public String getTitle()
  {
    return this.title;
  }
  
  public int getOrder()
  {
    return this.order;
  }
  
  public String getDescription()
  {
    return this.description;
  }
  
  public String getLabel()
  {
    return this.label;
  }
  
  /**
   * Strips the last '|' and everything after it. For example "abc|2" gives "abc" and "a|b|c" gives
   * "a|b". A key without '|' is returned unchanged, and an item without a key has no base key
   * (null), as the session starter's provider loop expects.
   */
  public String getBaseKey()
  {
    if (this.key == null) {
      return null;
    }
    if (this.key.contains("|")) {
      return this.key.substring(0, this.key.lastIndexOf('|'));
    }
    return this.key;
  }
  
  public String getKey()
  {
    return this.key;
  }
  
  public String getSubtitle()
  {
    return this.subtitle;
  }
  
  public String getSummary()
  {
    return this.summary;
  }
  
  public boolean isPinned()
  {
    return this.pinned;
  }
  
  public boolean isProtectedItem()
  {
    return this.protectedItem;
  }
  
  public boolean isLocked()
  {
    return this.locked;
  }
  
  public boolean isHidden()
  {
    return this.hidden;
  }
  
  public boolean isExpanded()
  {
    return this.expanded;
  }
  
  public boolean isVisible()
  {
    return this.visible;
  }
  
  public boolean isArchived()
  {
    return this.archived;
  }
  
  public boolean isEnabled()
  {
    return this.enabled;
  }
  
  public boolean isStarred()
  {
    return this.starred;
  }
  
  /**
   * Returns the key, which can be null if it was never set.
   */
  @Override
  public String toString()
  {
    return this.key;
  }
  
  public boolean isActive()
  {
    return this.active;
  }
  
  public boolean isSelected()
  {
    return this.selected;
  }
  
  public void setPinned(boolean paramBoolean)
  {
    this.pinned = paramBoolean;
  }
  
  public void setProtectedItem(boolean paramBoolean)
  {
    this.protectedItem = paramBoolean;
  }
  
  public void setIconPath(String paramString)
  {
    this.iconPath = paramString;
  }

  public String name;
  public String message;
  public String mkt;
  public String protocol;
  public String countriesDef;
  public String lang;
  public String text;
  public boolean followUrl;
  public boolean share;
  public boolean search;
  public boolean rightAlign;
  public boolean realtime;
  public boolean openBrowser;
  public int maxResults;
  public boolean login;
  public boolean hideInNews;
  public boolean countryDef;
  public boolean autoGenerated;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  /** The news provider's country: its label, which the news monitor matches an ISIN's country against. */
  public String getCountryCode() {
    return label;
  }

  public void setCountryCode(String countryCode) {
    this.label = countryCode;
  }

  public String getMkt() {
    return mkt;
  }

  public void setMarket(String mkt) {
    this.mkt = mkt;
  }

  public String getProtocol() {
    return protocol;
  }

  public void setProtocol(String protocol) {
    this.protocol = protocol;
  }

  public String getCountriesDef() {
    return countriesDef;
  }

  public void setCountriesDef(String countriesDef) {
    this.countriesDef = countriesDef;
  }

  public String getLang() {
    return lang;
  }

  public void setLang(String lang) {
    this.lang = lang;
  }

  public String getText() {
    return text;
  }

  /**
   * The provider's code, the element's text; providers are found and requested under it, so it
   * is their key too.
   */
  public void setText(String text) {
    this.text = text;
    this.key = text;
  }

  public boolean getFollowUrl() {
    return followUrl;
  }

  public void setFollowUrl(boolean followUrl) {
    this.followUrl = followUrl;
  }

  public boolean isShare() {
    return share;
  }

  public void setShare(boolean share) {
    this.share = share;
  }

  public boolean isSearch() {
    return search;
  }

  public void setSearch(boolean search) {
    this.search = search;
  }

  public boolean isRightAlign() {
    return rightAlign;
  }

  public void setRightAlign(boolean rightAlign) {
    this.rightAlign = rightAlign;
  }

  public boolean isRealtime() {
    return realtime;
  }

  public void setRealtime(boolean realtime) {
    this.realtime = realtime;
  }

  public boolean isOpenBrowser() {
    return openBrowser;
  }

  public void setOpenBrowser(boolean openBrowser) {
    this.openBrowser = openBrowser;
  }

  public int getMaxResults() {
    return maxResults;
  }

  public void setMaxResults(int maxResults) {
    this.maxResults = maxResults;
  }

  public boolean isLogin() {
    return login;
  }

  public void setLogin(boolean login) {
    this.login = login;
  }

  public boolean isHideInNews() {
    return hideInNews;
  }

  public void setHideInNews(boolean hideInNews) {
    this.hideInNews = hideInNews;
  }

  public boolean getCountryDef() {
    return countryDef;
  }

  public void setCountryDef(boolean countryDef) {
    this.countryDef = countryDef;
  }

  public boolean isAutoGenerated() {
    return autoGenerated;
  }

  public void setAutoGenerated(boolean autoGenerated) {
    this.autoGenerated = autoGenerated;
  }

  public ItemConfig() {
  }

  /**
   * A news provider as the news provider file lists it: its id, language, country and category.
   */
  public ItemConfig(String providerId, String lang, String countryCode, String category) {
    this.key = providerId;
    this.name = providerId;
    this.lang = lang;
    this.label = countryCode;
    this.category = category;
  }

  /**
   * The news provider's id: its key without the version a saved provider carries after '|', else
   * the name the workspace configuration gives it.
   */
  public String getId() {
    return key != null ? getBaseKey() : name;
  }

  /**
   * The provider as a workspace stores it among its selected news keys.
   */
  public String getCode() {
    return key != null ? key : name;
  }

  public boolean isDelayed() {
    return !realtime;
  }

  public String getExchange() {
    return mkt;
  }
}
