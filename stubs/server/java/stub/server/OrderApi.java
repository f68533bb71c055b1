// Order and delivery-address paths of the stand-in for the app's server, computed from the Store.
package stub.server;

class OrderApi {

	static void register(StandInServer s) {
	}
}
