// Stand-in for Play Billing: a purchase (none is ever made here).
package com.android.billingclient.api;

public class Purchase {
}
