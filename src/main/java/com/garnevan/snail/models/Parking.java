/*
 * Holds one parking place as a serializable value. The constructor sets id, name, address,
 * position and useNumber together, and the getters and setters read or replace each one without
 * checks.
 */
package com.garnevan.snail.models;

import java.io.Serializable;

public class Parking implements Serializable {

    private int id;
    private String parkingName;
    private String parkingAddress;
    private double longitude;
    private double latitude;
    /**
     * Kept as a String, so callers must parse it before comparing or computing; compared as text,
     * "10" sorts before "9".
     */
    private String useNumber;

    /**
     * Longitude comes before latitude; both are doubles, so swapping them compiles and stores a
     * wrong position, for example 31.2 and 121.4 meant as latitude then longitude would store
     * longitude 31.2.
     */
    public Parking(int id, String parkingName, String parkingAddress, double longitude, double latitude, String useNumber) {
        this.id = id;
        this.parkingName = parkingName;
        this.parkingAddress = parkingAddress;
        this.longitude = longitude;
        this.latitude = latitude;
        this.useNumber = useNumber;
    }

    public String getParkingName() {
        return parkingName;
    }

    public void setParkingName(String parkingName) {
        this.parkingName = parkingName;
    }

    public String getParkingAddress() {
        return parkingAddress;
    }

    public void setParkingAddress(String parkingAddress) {
        this.parkingAddress = parkingAddress;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUseNumber() {
        return useNumber;
    }

    public void setUseNumber(String useNumber) {
        this.useNumber = useNumber;
    }

    @Override
    public String toString() {
        // The labels use snake_case, such as parking_name, instead of the field names, so log
        // consumers must match these labels.
        return "Parking{" +
                "id=" + id +
                ", parking_name='" + parkingName + '\'' +
                ", parking_address='" + parkingAddress + '\'' +
                ", longitude=" + longitude +
                ", latitude=" + latitude +
                ", use_number='" + useNumber + '\'' +
                '}';
    }
}
