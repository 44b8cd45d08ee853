package jkstub;

/**
 * Part of the stand-in server (see StubServer): the endpoints of licence info, surrender, suggestions, accountants, member points and references.
 */
class LicenceStub {

    static void register(StubServer s) {
    }
}
