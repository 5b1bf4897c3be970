/*
 * Declares an empty public class with no fields or methods.
 */
package com.dalbetix.model;

public class SocilaSharePanelItem {
}
