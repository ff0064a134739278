package com.Telrinex.Ventoura.UI.adapter;

/**
 * The owner a LengthComparator is made for.
 */
public class ItemSorter {
}
