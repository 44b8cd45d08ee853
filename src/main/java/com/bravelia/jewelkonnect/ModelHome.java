package com.bravelia.jewelkonnect;

/**
 * Rate holder that TodayHighLowActivity creates; nothing is read from it.
 */
public class ModelHome {
}
