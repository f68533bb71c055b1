// Video paths: video files, share page, lesson packages of the stand-in for the app's server, computed from the Store.
package stub.server;

class VideoApi {

	static void register(StandInServer s) {
	}
}
