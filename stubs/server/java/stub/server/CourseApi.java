// Course paths: course tab, course page, purchase, micro-courses, VIP catalogue, my VIP of the stand-in for the app's server, computed from the Store.
package stub.server;

class CourseApi {

	static void register(StandInServer s) {
	}
}
