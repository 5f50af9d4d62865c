// Stand-in for the channel host's API (prj.chameleon.channelapi), which the host program hands in;
// only the members this plug-in calls.
package prj.chameleon.channelapi;

/** The host's listener for account changes made on the SDK side. */
public interface IAccountActionListener {
	void onAccountLogout();
}
