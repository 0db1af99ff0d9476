/*
 * Holds one phone id, read from the "phoneid" key of a JSON object and written back as a one-key
 * JSON object string; errors while parsing or building JSON are printed, not thrown.
 */
package com.p2p.core.P2PSpecial;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class PhoneInfoBean {
	
	private String phoneid;
	
	public PhoneInfoBean(){
		
	}
	
	public PhoneInfoBean(JSONObject jsonObject){
		initPhoneInfo(jsonObject);
	}
	
	private void initPhoneInfo(JSONObject jsonObject){
		try {
			// If the key is absent, getString throws; the error is only printed and phoneid keeps
			// its previous value, null for a new bean.
			this.phoneid	= jsonObject.getString("phoneid");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getJSONString() {
        String jsonString = null;

        try {

            JSONStringer jsonStringer = new JSONStringer();
            jsonStringer.object();

            jsonStringer.key("phoneid");
            jsonStringer.value(this.phoneid);
            jsonStringer.endObject();
            jsonString = jsonStringer.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Stays null when building the JSON failed.
        return jsonString;
    }
	

	public String getPhoneid() {
		return phoneid;
	}

	public void setPhoneid(String phoneid) {
		this.phoneid = phoneid;
	}
	
	
	

}
