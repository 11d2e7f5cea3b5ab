/*
 * Describes one car as a plain serializable value holder. The single constructor sets all sixteen
 * fields at once, and the getters and setters read or replace them one by one without validation.
 * Prices, wait time and mileage are kept as text while position and proportion are doubles, so any
 * arithmetic on prices needs parsing by the caller. No field is computed from another.
 */
package com.garnevan.snail.models;

import java.io.Serializable;

/**
 * There is no no-argument constructor, so code that builds an instance must supply all sixteen
 * values; Java deserialization does not need one here because the first non-serializable
 * superclass is Object.
 */
public class AvailableCar implements Serializable {

    private int id;
    private String brand;
    private String model;
    private String plateNumber;
    private String carType;
    /**
     * Prices are stored as String, so a caller computing a fare must parse them first;
     * Double.parseDouble("1.5") gives 1.5, but it throws on an empty string or null.
     */
    private String kmPrice;
    private String timePrice;
    private String flagFallPrice;
    private String waitTime;
    private String mileage;
    private String carImg;
    private String parkingName;
    /**
     * Longitude is declared before latitude, and the constructor takes them in the same order.
     * Both are doubles, so passing them swapped compiles and silently moves the car: given 31.2
     * then 121.4 meaning latitude then longitude, the object stores longitude 31.2.
     */
    private double longitude;
    private double latitude;
    private double proportion;
    private String simNo;

    /**
     * Parameters follow field declaration order exactly; the run of adjacent String price
     * parameters and the three trailing doubles can be transposed without any compile error, so
     * callers must match positions carefully.
     */
    public AvailableCar(int id, String brand, String model, String plateNumber, String carType, String kmPrice, String timePrice, String flagFallPrice, String waitTime, String mileage, String carImg, String parkingName, double longitude, double latitude, double proportion, String simNo) {
        this.id = id;
        this.brand = brand;
        this.model = model;
        this.plateNumber = plateNumber;
        this.carType = carType;
        this.kmPrice = kmPrice;
        this.timePrice = timePrice;
        this.flagFallPrice = flagFallPrice;
        this.waitTime = waitTime;
        this.mileage = mileage;
        this.carImg = carImg;
        this.parkingName = parkingName;
        this.longitude = longitude;
        this.latitude = latitude;
        this.proportion = proportion;
        this.simNo = simNo;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getKmPrice() {
        return kmPrice;
    }

    public void setKmPrice(String kmPrice) {
        this.kmPrice = kmPrice;
    }

    public String getTimePrice() {
        return timePrice;
    }

    public void setTimePrice(String timePrice) {
        this.timePrice = timePrice;
    }

    public String getFlagFallPrice() {
        return flagFallPrice;
    }

    public void setFlagFallPrice(String flagFallPrice) {
        this.flagFallPrice = flagFallPrice;
    }

    public String getWaitTime() {
        return waitTime;
    }

    public void setWaitTime(String waitTime) {
        this.waitTime = waitTime;
    }

    public String getMileage() {
        return mileage;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public String getCarImg() {
        return carImg;
    }

    public void setCarImg(String carImg) {
        this.carImg = carImg;
    }

    public String getParkingName() {
        return parkingName;
    }

    public void setParkingName(String parkingName) {
        this.parkingName = parkingName;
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

    public double getProportion() {
        return proportion;
    }

    public void setProportion(double proportion) {
        this.proportion = proportion;
    }

    public String getSimNo() {
        return simNo;
    }

    public void setSimNo(String simNo) {
        this.simNo = simNo;
    }

    @Override
    public String toString() {
        // The labels use snake_case names such as plate_number instead of the Java field names, so
        // log readers or parsers must look for these labels; renaming a field does not change this
        // output.
        return "AvailableCar{" +
                "id=" + id +
                ", brand='" + brand + '\'' +
                ", model='" + model + '\'' +
                ", plate_number='" + plateNumber + '\'' +
                ", car_type='" + carType + '\'' +
                ", km_price='" + kmPrice + '\'' +
                ", time_price='" + timePrice + '\'' +
                ", flag_fall_price='" + flagFallPrice + '\'' +
                ", wait_time='" + waitTime + '\'' +
                ", mileage='" + mileage + '\'' +
                ", car_img='" + carImg + '\'' +
                ", parking_name='" + parkingName + '\'' +
                ", longitude=" + longitude +
                ", latitude=" + latitude +
                ", proportion=" + proportion +
                ", sim_no='" + simNo + '\'' +
                '}';
    }
}
