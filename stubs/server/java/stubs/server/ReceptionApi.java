// Stand-in for the hospital backend (not reachable here): ReceptionApi.
package stubs.server;

/**
 * Endpoints of the screens' jobs (filled in as their tests come).
 */
class ReceptionApi {

    private final Store store;

    ReceptionApi(StandInServer server) {
        store = server.getStore();
    }
}
