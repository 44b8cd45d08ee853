package com.bravelia.jewelkonnect.Licenceinfo.network.callback;

/**
 * Gson model of generateChecksum.php's reply; nothing reads its fields yet.
 */
public class CallbackChecksum {
}
