// Stand-in for the channel host's API (prj.chameleon.channelapi), which the host program hands in;
// only the members this plug-in calls.
package prj.chameleon.channelapi;

/** The signed-in user as the plug-in reports it to the host. */
public class UserInfo {
	public String uid;
	public String name;
	public String sessionID;

	@Override
	public String toString() {
		return "UserInfo{uid=" + uid + ", name=" + name + ", sessionID=" + sessionID + "}";
	}
}
