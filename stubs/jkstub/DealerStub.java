package jkstub;

/**
 * Part of the stand-in server (see StubServer): the endpoints of the dealer panel.
 */
class DealerStub {

    static void register(StubServer s) {
    }
}
