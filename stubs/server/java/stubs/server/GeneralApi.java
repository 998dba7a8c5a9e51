// Stand-in for the hospital backend (not reachable here): GeneralApi.
package stubs.server;

/**
 * Endpoints of the screens' jobs (filled in as their tests come).
 */
class GeneralApi {

    private final Store store;

    GeneralApi(StandInServer server) {
        store = server.getStore();
    }
}
