// Mock exam, analysis, collect/note, records and wrong/notes/collected paths of the stand-in for the app's server, computed from the Store.
package stub.server;

class ExamApi {

	static void register(StandInServer s) {
	}
}
