// Practice paths: knowledge tree, questions, suites, submit, report of the stand-in for the app's server, computed from the Store.
package stub.server;

class PracticeApi {

	static void register(StandInServer s) {
	}
}
