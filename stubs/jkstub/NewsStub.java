package jkstub;

/**
 * Part of the stand-in server (see StubServer): the endpoints of news, events and tutorials.
 */
class NewsStub {

    static void register(StubServer s) {
    }
}
