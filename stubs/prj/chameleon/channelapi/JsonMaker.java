// Stand-in for the channel host's API (prj.chameleon.channelapi), which the host program hands in;
// only the members this plug-in calls.
package prj.chameleon.channelapi;

import org.json.JSONException;
import org.json.JSONObject;

/** Builds the JSON bodies the host expects in IDispatcherCb.onFinished. */
public class JsonMaker {

	public static JSONObject makeLoginResponse(String uid, String name, String session, String channel, boolean isGuest, String others) {
		JSONObject json = new JSONObject();
		try {
			json.put("uid", uid);
			json.put("name", name);
			json.put("session", session);
			json.put("channel", channel);
			json.put("isGuest", isGuest);
			json.put("others", others);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		return json;
	}
}
