/*
 * Parses the name of each CellValue as a JSON object into an OptionsObjectDto, keeping input
 * order; any unparsable entry makes the constructor throw JSONException.
 */
package unnamed;

import com.veldefen.sungard.ui.optionsandwarrants.OptionsObjectDto;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OptionsObjectList {

	public List<OptionsObjectDto> options = new ArrayList<OptionsObjectDto>();
	
	public OptionsObjectList(CellValue[] data) throws JSONException{
		for(int i = 0; i < data.length; i++){
			String optionJson = data[i].getName();
			
			JSONObject optionObject = new JSONObject(optionJson);
			options.add(new OptionsObjectDto(optionObject));
		}
	}
	
	public List<OptionsObjectDto> getOptions(){
		return options;
	}
	
}
