/*
 * Serializes an instrument search into the JSON object sent as the request. It combines the paging
 * and search values held by RequestWorker with an optional instrument type, an optional search
 * type and a market list.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InstrumentSearchRequest extends RequestWorker {

   public String markets[];
   public String instrumentType;
   public String searchType;


   public InstrumentSearchRequest(int index, int count, ColumnSorter sorter, String query, String[] markets, String instrumentType, String searchType) {
      super(0, sorter, query, null, null, index, count, null);
      this.markets = markets;
      this.instrumentType = instrumentType;
      this.searchType = searchType;
   }

   @Override
   public JSONObject toJson() throws JSONException {
      JSONObject ro = new JSONObject();

      ro.put("req_type", this.requestType);
      ro.put("directory", this.directory.getKey());
      // Optional keys are left out entirely, rather than sent empty, when StringUtils.isEmpty
      // reports them empty.
      if(!StringUtils.isEmpty(this.instrumentType)) {
         ro.put("instrument_type", this.instrumentType);
      }

      if(!StringUtils.isEmpty(this.searchType)) {
         ro.put("search_type", this.searchType);
      }

      ro.put("index", this.index);
      ro.put("count", this.count);
      ro.put("search", this.search);

      // only the first selected market is sent
      if(markets != null && markets[0] != null) {
         try {
            JSONArray array = new JSONArray();
            // For example, markets {"A", "B"} sends ["A"].
            array.put(markets[0]);
            ro.put("markets", array);
         } catch (Exception e) {
            System.out.println("CopyOfSungardInstrumentSearchSymbolRequest.buildJSONObject() e = " + e.getMessage());
         }
      } else {
         // A null array or a null first element sends an empty markets array, so the markets key
         // is present in that case too.
         ro.put("markets", new JSONArray());
      }

      return ro;
   }


}
