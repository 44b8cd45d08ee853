package jkstub;

/**
 * Part of the stand-in server (see StubServer): the endpoints of log in, registration, the home
 * dashboard and the live rates.
 */
class HomeStub {

    static void register(StubServer s) {
        // The MCX feed: every symbol's row as the data holds it now.
        s.on("mcxapi_rate.php", f -> StubServer.reply("rows", s.table("rates")));
    }
}
