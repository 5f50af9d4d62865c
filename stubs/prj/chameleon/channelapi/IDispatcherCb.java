// Stand-in for the channel host's API (prj.chameleon.channelapi), which the host program hands in;
// only the members this plug-in calls.
package prj.chameleon.channelapi;

import org.json.JSONObject;

/** The host's callback for the result of one call: a code and an optional JSON body. */
public interface IDispatcherCb {
	void onFinished(int retCode, JSONObject data);
}
