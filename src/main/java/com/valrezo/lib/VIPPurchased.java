package com.valrezo.lib;

/**
 * An empty class with no fields or behaviour, usable as a marker.
 */
public class VIPPurchased {
}
