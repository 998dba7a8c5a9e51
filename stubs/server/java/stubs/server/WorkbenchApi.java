// Stand-in for the hospital backend (not reachable here): WorkbenchApi.
package stubs.server;

/**
 * Endpoints of the screens' jobs (filled in as their tests come).
 */
class WorkbenchApi {

    private final Store store;

    WorkbenchApi(StandInServer server) {
        store = server.getStore();
    }
}
