package com.quanerex.android.authentication;

/**
 * Posted when another app of the family signed the user out here.
 */
public class SingleLogoutEvent {
}
