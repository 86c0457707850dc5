package com.quanerex.android.remedy.prinolin.dtos;

/**
 * Where a place is, as its details from the places server give it.
 */
public class Place {

    public double latitude;
    public double longitude;
}
