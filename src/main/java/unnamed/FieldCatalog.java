/*
 * Loads catalog data from bundled asset files: a tab-indented tree of field types, flat trees of
 * subject and currency codes, countries grouped under regions, and columns plus a code map from
 * one mapping file. load assigns each field as soon as it is read, so an IOException part way
 * leaves the earlier ones set. buildFieldTree separately builds a subject tree holding only fields
 * matched by given rename rules.
 */
package unnamed;

import android.content.res.AssetManager;
import android.util.SparseArray;

import com.veldefen.core.config.user.ColumnDTO;
import com.veldefen.sungard.fields.FieldTreeTypeDTO;
import com.veldefen.sungard.ui.SungardColumnDTO;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public class FieldCatalog {
	public MarketFieldCodes fieldMapping;
	public ColumnCache columns;

	public FieldTreeTypeDTO fieldTypes;
	public FieldTreeTypeDTO subjects;
	public FieldTreeTypeDTO currencies;
	public FieldTreeTypeDTO countries;
	

	public MarketFieldCodes getFieldMapping() {
		return fieldMapping;
	}
	
	public ColumnCache getColumns() {
		return columns;
	}
	
	public FieldTreeTypeDTO getCurrencies() {
		return currencies;
	}
	
	public FieldTreeTypeDTO getCountries() {
		return countries;
	}
	public FieldTreeTypeDTO getSubjects() {
		return subjects;
	}
	public FieldTreeTypeDTO getFieldTypes() {
		return fieldTypes;
	}
	
	/**
	 * True as soon as one string is a value in the class renames or a key in the field renames; an
	 * empty array gives false.
	 */
	public static boolean containsAny(SymbolData renameRules,String[] arr) {
		for (int i = 0; i < arr.length; i++) {
			if (renameRules.getClassRenames().containsValue(arr[i]) 
					|| renameRules.getFieldRenames().containsKey(arr[i]))
				return true;			
		}
		return false;
	}
	
	public void load(AssetManager assetManager, TaskContext ctx) throws IOException {
		Comparator<FieldTreeTypeDTO> comparator = new Comparator<FieldTreeTypeDTO>() {
			@Override
			public int compare(FieldTreeTypeDTO fieldTreeTypeDTO, FieldTreeTypeDTO t1) {
				return fieldTreeTypeDTO.getName().compareToIgnoreCase(t1.getName());
			}
		};

		fieldTypes = loadFieldTypes(assetManager, ctx);
		subjects = loadCodeTree(assetManager, "GLOBALSubjectCodes.txt");
		subjects.sortChildren(comparator);
		currencies = loadCodeTree(assetManager, "GLOBALCurrencyCodes.txt");		
		currencies.sortChildren(comparator);
		countries = loadCountryTree(assetManager);
		countries.sortChildren(comparator);

		loadFieldsMapping(assetManager, ctx);
	}

	public final void loadFieldsMapping(AssetManager assetManager,TaskContext ctx) throws IOException {
		InputStream is = assetManager.open("fieldsMapping.txt");
		int index;
		String line;
		short mapped;
		byte type;
		int binaryApi, fieldType;
		String text;
		
		try {
			InputStreamReader r = new InputStreamReader(is);
			BufferedReader br = new BufferedReader(r);
			columns = new ColumnCache();
			fieldMapping = new MarketFieldCodes();
			
			while ((line = br.readLine()) != null) {
				// Expected line form is code#binaryApi;type;fieldType;text. Lines with no '#' or
				// with '#' first are skipped, as are lines whose code or binaryApi is not numeric;
				// a non-numeric type or fieldType is not caught and ends the load with
				// NumberFormatException.
				if ((index = line.indexOf("#")) > 0) {
					try {
						mapped = Short.parseShort(line.substring(0, index));
					} catch (Exception e) {
						continue;
					}
					// ++index starts past the '#'. StringTokenizer drops empty tokens, so ';;'
					// does not count as a field, and tokens after the text are ignored; lines with
					// fewer than four tokens add nothing.
					StringTokenizer st = new StringTokenizer(line.substring(++index), ";");
					if (st.hasMoreTokens()) {
						try {
							binaryApi = Integer.parseInt(st.nextToken());
						} catch (Exception e) {
							continue;
						}
						if (st.hasMoreTokens()) {
							type = Byte.parseByte(st.nextToken());
							if (st.hasMoreTokens()) {
								fieldType = Integer.parseInt(st.nextToken());
								if (st.hasMoreTokens()) {
									text = st.nextToken();
									ColumnDTO col = new SungardColumnDTO(mapped, binaryApi, text, fieldType, type);
									// Example: '16006#5;1;2;Name' gives a column with default
									// width 50; other codes leave the width unset here.
									if (mapped == 16006) {
										col.setDefaultWidth(50);
									}
									columns.add(col);
									fieldMapping.registerCode(mapped, binaryApi);
								}
							}
						}
					}
				}
			}
		} finally {
			is.close();
		}
	}

	public static FieldTreeTypeDTO loadFieldTypes(AssetManager assetManager, TaskContext ctx) throws IOException {
		InputStream is = assetManager.open("SGTYPES3.TXT");
		int depth;
		String fullString;
		int index;
		String name;
		String code;
		
		try {
			InputStreamReader r = new InputStreamReader(is);
			BufferedReader br = new BufferedReader(r);
			String line;
			
			FieldTreeTypeDTO result = new FieldTreeTypeDTO(null,null);
			SparseArray<FieldTreeTypeDTO> parents = new SparseArray<FieldTreeTypeDTO>();
			
			while ((line = br.readLine()) != null) {
				// Indented lines are children: the tab count is the depth and the parent is the
				// last item stored at depth - 1. A line may go at most one level deeper than the
				// one before, or the parent is null and addChild fails. Example: 'A,Alpha#x',
				// '\tB,Beta', '\t\tC,Gamma' gives root > A > B > C.
				if (line.startsWith("\t")) {
					depth = 0;
					for (int i = 0; line.charAt(i) == '\t'; i++) {
						depth++;
					}
					FieldTreeTypeDTO parent = parents.get(depth - 1);
					fullString = line.trim();
					// Only the first comma splits, so the name may itself contain commas; a line
					// without a comma fails in substring.
					index = fullString.indexOf(",");
					code = fullString.substring(0, index);
					name = fullString.substring(index + 1);
					FieldTreeTypeDTO item = new FieldTreeTypeDTO(code,name);
					parent.addChild(item);
					parents.put(depth, item);
				} else {
					// Top-level lines keep only the text before '#', which must be present, and
					// reset depth 0 so following indented lines attach under this item.
					fullString = line.substring(0, line.indexOf("#"));
					index = fullString.indexOf(",");
					code = fullString.substring(0, index);
					name = fullString.substring(index + 1);
					FieldTreeTypeDTO item = new FieldTreeTypeDTO(code,name);
					result.addChild(item);
					parents.put(0, item);
				}
			}
			return result;
		} finally {
			is.close();
		}
	}

	public static FieldTreeTypeDTO loadCodeTree(AssetManager assetManager, String codeFile) throws IOException {
		FieldTreeTypeDTO tree = new FieldTreeTypeDTO(null,null);
		LinkedHashMap<String, String> mapping = readCodeMap(assetManager, codeFile);
		for (Map.Entry<String, String> eachMappingEntry : mapping.entrySet()) {
			FieldTreeTypeDTO type = new FieldTreeTypeDTO(eachMappingEntry.getKey(), eachMappingEntry.getValue());
			tree.addChild(type);
		}
		return tree;
	}
	
	public static FieldTreeTypeDTO loadCountryTree(AssetManager assetManager) throws IOException {
		LinkedHashMap<String, String> countryMap = readCodeMap(assetManager, "GLOBALCountryCodes.txt");
		InputStream is = assetManager.open("GLOBALRegionCodes.txt");
		
		try {
			InputStreamReader r = new InputStreamReader(is);
			BufferedReader br = new BufferedReader(r);
			String line;
			
			FieldTreeTypeDTO result = new FieldTreeTypeDTO(null,null);
			
			while ((line = br.readLine()) != null) {
				// Line form is 'code1,code2;region name'. Country codes missing from the country
				// file are skipped, so a region may end up with no children and is still kept.
				String[] data = line.split(";");
				String name = data[1];
				String[] countryCodes = data[0].split(",");
				
				FieldTreeTypeDTO regionItem = new FieldTreeTypeDTO("", name);
				result.addChild(regionItem);
				
				for (String eachCountryCode : countryCodes) {
					String countryName = countryMap.get(eachCountryCode);
					if (countryName != null) {
						FieldTreeTypeDTO countryItem = new FieldTreeTypeDTO(eachCountryCode, countryName);
						regionItem.addChild(countryItem);
					}
				}
			}
			return result;
		} finally {
			is.close();
		}
	}
	
	public static LinkedHashMap<String, String> readCodeMap(AssetManager assetManager, String codeFile) throws IOException {
		LinkedHashMap<String, String> result = new LinkedHashMap<String, String>();
		InputStream is = assetManager.open(codeFile);

		try {
			InputStreamReader r = new InputStreamReader(is);
			BufferedReader br = new BufferedReader(r);
			String line;
			while ((line = br.readLine()) != null) {
				String[] data = line.split(";");
				// Every line, blank ones included, needs at least one ';' or data[1] throws. A
				// repeated code overwrites the earlier name but keeps its first position in the
				// map's order.
				result.put(data[0], data[1]);
			}
		} finally {
			is.close();
		}

		return result;
	}

	public static FieldTreeTypeDTO buildFieldTree(List<String> names,List<String> subjects, SymbolData renameRules) {
		
		Map<String, String> uxNameMap = new HashMap<String, String>();
		for (int i = 0; i < names.size(); i++) {
			// Each names line is tab-separated with the field id in column 1 and its display name
			// in column 2.
			String[] value = names.get(i).split("\\t");
			uxNameMap.put(value[1], value[2]);
		}
				
		FieldTreeTypeDTO rootItem = new FieldTreeTypeDTO(null,null);
		for (int i=0; i<subjects.size(); i++) {
			String subject = subjects.get(i);
			// Top-level entries look like '::name::code'; the split keeps the leading empty
			// string, so values[1] is the name and values[2] the code. Every subject is then
			// scanned again for entries starting with that code, so the pass is quadratic in the
			// list size.
			if (subject.startsWith("::")) {
				String[] values = subject.split("::");
				FieldTreeTypeDTO treeItem = new FieldTreeTypeDTO(values[2], values[1]);
				rootItem.addChild(treeItem);
				
				for (int j=0; j<subjects.size(); j++) {
					String subSubject = subjects.get(j);
					if (subSubject.startsWith(values[2])) {
						// Sub-entries look like 'prefix::name::code::field1;field2'; one is added
						// only if at least one field matches the rename rules, and only the
						// matching fields become its leaves, named from the names list or null if
						// unlisted.
						String[] subValues = subSubject.split("::");
						FieldTreeTypeDTO subTreeItem = new FieldTreeTypeDTO(subValues[2], subValues[1]);
						String[] subValueFoo = subValues[3].split(";");
						
						if (FieldCatalog.containsAny(renameRules,subValueFoo)) {
							treeItem.addChild(subTreeItem);
							for (int k = 0; k < subValueFoo.length; k++) {
								if (renameRules.getClassRenames().containsValue(subValueFoo[k]) || renameRules.getFieldRenames().containsKey(subValueFoo[k])) {
									String uxName = uxNameMap.get(subValueFoo[k]);
									FieldTreeTypeDTO subSubTreeItem = new FieldTreeTypeDTO(subValueFoo[k], uxName);
									subTreeItem.addChild(subSubTreeItem);
								}
							}							
						}						
					}		
				}	
			}
		}
		
		
		// Example: with subjects '::Prices::P' and 'P::Last::PL::F1;F2' and only F1 in the field
		// renames, the result is root > P (Prices) > PL (Last) > F1. Childless groups are
		// collected first and removed afterwards, so the index loop is not disturbed.
		List<FieldTreeTypeDTO> emptyList = new ArrayList<FieldTreeTypeDTO>();
		for (int i = 0; i < rootItem.getChildren().size(); i++) {
			if (!rootItem.getChildren().get(i).hasChildren()) 
				emptyList.add(rootItem.getChildren().get(i));			
		}
		for (int i = 0; i < emptyList.size(); i++) {
			rootItem.getChildren().remove(emptyList.get(i));
		}
		
		return rootItem;
	}
}
