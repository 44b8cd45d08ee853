package jkstub;

/**
 * Part of the stand-in server (see StubServer): the endpoints of complaints, complaint history and the complaint log.
 */
class ComplaintStub {

    static void register(StubServer s) {
    }
}
