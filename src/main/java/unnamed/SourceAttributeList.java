/*
 * Holds the known source attributes in insertion order, plus a separate name-to-value map. Lookups
 * match by ItemConfig key. Request items are built as copies whose key gets '|' and a cache
 * counter appended.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SourceAttributeList {

	public final List<ItemConfig> sourceAttributes = new ArrayList<>();
	public final Map<String, String> attributeValues = new HashMap<>();

	public void putValue(String name, String value) {
		// A repeated name replaces the earlier value.
		attributeValues.put(name, value);
	}

	public void addAttribute(ItemConfig providerDetails) {
		sourceAttributes.add(providerDetails);
	}

	/**
	 * Copies the first attribute whose key equals issuerId. issuerId must match a stored key,
	 * because an unmatched one leaves foundDetail null and the copy throws NullPointerException.
	 */
	public ItemConfig buildRequest(String issuerId, boolean isSelected, String cacheCounter) {
		ItemConfig foundDetail = null;
		for(int detailsIndex = 0; detailsIndex < sourceAttributes.size() && foundDetail == null; ++detailsIndex) {
			ItemConfig scannedDetails = sourceAttributes.get(detailsIndex);

			if (scannedDetails.getKey().equals(issuerId)) {
				foundDetail = scannedDetails;
			}
		}

		ItemConfig sourceAttribute = new ItemConfig();
		sourceAttribute.setSelected(isSelected);

		// E.g. key 'abc' with cacheCounter '7' becomes 'abc|7'.
		sourceAttribute.setKey(foundDetail.getKey() + '|' + cacheCounter);
		sourceAttribute.setCategory(foundDetail.getCategory());
		sourceAttribute.setSubtitle(foundDetail.getSubtitle());
		sourceAttribute.setTitle(foundDetail.getTitle());

		return sourceAttribute;
	}

	/**
	 * Find a specified possible source by its key.
	 * @param feedName
	 *            The key of the provider as returned by
	 *            {@link ItemConfig#getKey()}.
	 * @return An instance of the found source, or null if the source did not exist.
	 */
	public ItemConfig findAttribute(String feedName) {
		for(int providerIndex = 0; providerIndex < sourceAttributes.size(); ++providerIndex) {
			ItemConfig scannedProvider = sourceAttributes.get(providerIndex);
			// feedName must not be null; the first match in insertion order wins.
			if(feedName.equals(scannedProvider.getKey()))
				return scannedProvider;
		}

		return null;
	}

	/**
	 * Copies, in order, only the attributes whose key enabledSettings reports as enabled,
	 * suffixing keys as in buildRequest; unlike buildRequest, it does not set the selected flag on
	 * the copies.
	 */
	public ArrayList<ItemConfig> filterAttributes(StringParamLookup enabledSettings, String cacheCounter) {
		ArrayList<ItemConfig> filteredAttributes = new ArrayList<>();
		for(int index = 0; index < size(); ++index) {
			ItemConfig currentProvider = getAttribute(index);
			if(!enabledSettings.isEnabled(currentProvider.getKey()))
				continue;


			ItemConfig attributeItem = new ItemConfig();
			attributeItem.setCategory(currentProvider.getCategory());
			attributeItem.setSubtitle(currentProvider.getSubtitle());
			attributeItem.setTitle(currentProvider.getTitle());
			attributeItem.setKey(currentProvider.getKey() + '|' + cacheCounter);
			filteredAttributes.add(attributeItem);
		}

		return filteredAttributes;
	}

	public String getValue(String attributeKey) {
		return attributeValues.get(attributeKey);
	}

	public ItemConfig getAttribute(int index) {
		return sourceAttributes.get(index);
	}

	public int size() {
		return sourceAttributes.size();
	}
}
