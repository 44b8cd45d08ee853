package jkstub;

/**
 * Part of the stand-in server (see StubServer): the endpoints of members, attachments, messages, executives, associations and profiles.
 */
class MembersStub {

    static void register(StubServer s) {
    }
}
