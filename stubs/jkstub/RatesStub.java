package jkstub;

/**
 * Part of the stand-in server (see StubServer): the endpoints of the rate board, board setup, rate reminders, member city rates and city rates.
 */
class RatesStub {

    static void register(StubServer s) {
    }
}
