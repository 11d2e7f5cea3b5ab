/*
 * Holds one order as thirty-four String fields and moves it between Android components as a
 * Parcelable or through Java serialization. writeToParcel writes every field with writeString in
 * declaration order. The protected Parcel constructor, reached through CREATOR.createFromParcel
 * and readFromParcel, reads them back in that identical order. The two sequences must stay in
 * step, or values land in the wrong fields. Amounts, distances, times and statuses are all text,
 * so callers parse them themselves.
 */
package com.garnevan.snail.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * The Parcel form is the hand-written field sequence below, while Java serialization ignores it
 * and writes the fields by reflection, so the two formats change independently when fields are
 * added or renamed.
 */
public class Order  implements Parcelable,Serializable {

    /**
     * The fields are declared in the same order used by the constructor parameters, the Parcel
     * reads and the Parcel writes; keeping that single order everywhere makes any mismatch easy to
     * spot when a field is added.
     */
    private String parkingCodeSName;
    private String model;
    private String timeAmount;
    private String flagFallPrice;
    private String engineType;
    private String parkingCodeEName;
    private String plateNumber;
    private String orderCode;
    private String payStatus;
    private String amount;
    private String startKm;
    private String carImg;
    private String kmPrice;
    private String driverCode;
    private String timePrice;
    private String clientName;
    private String completeTime;
    private String waitTime;
    private String allKm;
    private String orderStatus;
    private String cancelTime;
    private String endKm;
    private String endTime;
    private String addAmount;
    private String oilAmount;
    private String createTime;
    private String startTime;
    private String brand;
    private String mobile;
    private String carType;
    private String timeDiff;
    private String carid;
    private String parkingCodeSCode;
    private String simNo;

    /**
     * All thirty-four parameters are Strings in field declaration order, so the compiler cannot
     * catch two swapped arguments; passing startTime and endTime in reverse compiles and stores
     * each in the other's field.
     */
    public Order(String parkingCodeSName, String model, String timeAmount, String flagFallPrice,
                 String engineType, String parkingCodeEName, String plateNumber, String orderCode,
                 String payStatus, String amount, String startKm, String carImg, String kmPrice,
                 String driverCode, String timePrice, String clientName, String completeTime,
                 String waitTime, String allKm, String orderStatus, String cancelTime, String endKm,
                 String endTime, String addAmount, String oilAmount, String createTime,
                 String startTime, String brand, String mobile, String carType, String timeDiff,
                 String carid, String parkingCodeSCode, String simNo) {
        this.parkingCodeSName = parkingCodeSName;
        this.model = model;
        this.timeAmount = timeAmount;
        this.flagFallPrice = flagFallPrice;
        this.engineType = engineType;
        this.parkingCodeEName = parkingCodeEName;
        this.plateNumber = plateNumber;
        this.orderCode = orderCode;
        this.payStatus = payStatus;
        this.amount = amount;
        this.startKm = startKm;
        this.carImg = carImg;
        this.kmPrice = kmPrice;
        this.driverCode = driverCode;
        this.timePrice = timePrice;
        this.clientName = clientName;
        this.completeTime = completeTime;
        this.waitTime = waitTime;
        this.allKm = allKm;
        this.orderStatus = orderStatus;
        this.cancelTime = cancelTime;
        this.endKm = endKm;
        this.endTime = endTime;
        this.addAmount = addAmount;
        this.oilAmount = oilAmount;
        this.createTime = createTime;
        this.startTime = startTime;
        this.brand = brand;
        this.mobile = mobile;
        this.carType = carType;
        this.timeDiff = timeDiff;
        this.carid = carid;
        this.parkingCodeSCode = parkingCodeSCode;
        this.simNo = simNo;
    }


    /**
     * Reads each field in exactly the order writeToParcel writes them. Adding a read in only one
     * place shifts every later value: an extra read inserted before model would take the model
     * text, and model would then receive the timeAmount text. A null written by writeString comes
     * back as null from readString, so null fields survive the round trip.
     */
    protected Order(Parcel in) {
        parkingCodeSName = in.readString();
        model = in.readString();
        timeAmount = in.readString();
        flagFallPrice = in.readString();
        engineType = in.readString();
        parkingCodeEName = in.readString();
        plateNumber = in.readString();
        orderCode = in.readString();
        payStatus = in.readString();
        amount = in.readString();
        startKm = in.readString();
        carImg = in.readString();
        kmPrice = in.readString();
        driverCode = in.readString();
        timePrice = in.readString();
        clientName = in.readString();
        completeTime = in.readString();
        waitTime = in.readString();
        allKm = in.readString();
        orderStatus = in.readString();
        cancelTime = in.readString();
        endKm = in.readString();
        endTime = in.readString();
        addAmount = in.readString();
        oilAmount = in.readString();
        createTime = in.readString();
        startTime = in.readString();
        brand = in.readString();
        mobile = in.readString();
        carType = in.readString();
        timeDiff = in.readString();
        carid = in.readString();
        parkingCodeSCode = in.readString();
        simNo = in.readString();
    }

    /**
     * Android looks up this static field by the name CREATOR when it rebuilds an Order from a
     * Parcel, for example from an Intent extra, so it has to stay public static final with that
     * name.
     */
    public static final Creator<Order> CREATOR = new Creator<Order>() {
        @Override
        public Order createFromParcel(Parcel in) {
            // Delegates to readFromParcel, which only calls the protected constructor, so the
            // whole field order is kept in that one constructor.
            return readFromParcel(in);
        }

        @Override
        public Order[] newArray(int size) {
            // Delegates to newOrderArray, which allocates an Order array of the requested length;
            // every slot starts null.
            return newOrderArray(size);
        }

        public Order readFromParcel(Parcel in) {
           return new Order(in);
        }

        public Order[] newOrderArray(int size) {
                return new Order[size];
        }
    };

    public String getParkingCodeSName() {
        return parkingCodeSName;
    }

    public void setParkingCodeSName(String parkingCodeSName) {
        this.parkingCodeSName = parkingCodeSName;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getTimeAmount() {
        return timeAmount;
    }

    public void setTimeAmount(String timeAmount) {
        this.timeAmount = timeAmount;
    }

    public String getFlagFallPrice() {
        return flagFallPrice;
    }

    public void setFlagFallPrice(String flagFallPrice) {
        this.flagFallPrice = flagFallPrice;
    }

    public String getEngineType() {
        return engineType;
    }

    public void setEngineType(String engineType) {
        this.engineType = engineType;
    }

    public String getParkingCodeEName() {
        return parkingCodeEName;
    }

    public void setParkingCodeEName(String parkingCodeEName) {
        this.parkingCodeEName = parkingCodeEName;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getStartKm() {
        return startKm;
    }

    public void setStartKm(String startKm) {
        this.startKm = startKm;
    }

    public String getCarImg() {
        return carImg;
    }

    public void setCarImg(String carImg) {
        this.carImg = carImg;
    }

    public String getKmPrice() {
        return kmPrice;
    }

    public void setKmPrice(String kmPrice) {
        this.kmPrice = kmPrice;
    }

    public String getDriverCode() {
        return driverCode;
    }

    public void setDriverCode(String driverCode) {
        this.driverCode = driverCode;
    }

    public String getTimePrice() {
        return timePrice;
    }

    public void setTimePrice(String timePrice) {
        this.timePrice = timePrice;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public String getCompleteTime() {
        return completeTime;
    }

    public void setCompleteTime(String completeTime) {
        this.completeTime = completeTime;
    }

    public String getWaitTime() {
        return waitTime;
    }

    public void setWaitTime(String waitTime) {
        this.waitTime = waitTime;
    }

    public String getAllKm() {
        return allKm;
    }

    public void setAllKm(String allKm) {
        this.allKm = allKm;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getCancelTime() {
        return cancelTime;
    }

    public void setCancelTime(String cancelTime) {
        this.cancelTime = cancelTime;
    }

    public String getEndKm() {
        return endKm;
    }

    public void setEndKm(String endKm) {
        this.endKm = endKm;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getAddAmount() {
        return addAmount;
    }

    public void setAddAmount(String addAmount) {
        this.addAmount = addAmount;
    }

    public String getOilAmount() {
        return oilAmount;
    }

    public void setOilAmount(String oilAmount) {
        this.oilAmount = oilAmount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getTimeDiff() {
        return timeDiff;
    }

    public void setTimeDiff(String timeDiff) {
        this.timeDiff = timeDiff;
    }

    public String getCarid() {
        return carid;
    }

    public void setCarid(String carid) {
        this.carid = carid;
    }

    public String getParkingCodeSCode() {
        return parkingCodeSCode;
    }

    public void setParkingCodeSCode(String parkingCodeSCode) {
        this.parkingCodeSCode = parkingCodeSCode;
    }

    public String getSimNo() {
        return simNo;
    }

    public void setSimNo(String simNo) {
        this.simNo = simNo;
    }

    @Override
    public String toString() {
        // The labels are snake_case, such as order_code, and differ from the camelCase fields, so
        // anything reading this text depends on these labels and not on the Java names.
        return "Order{" +
                "parking_code_s_name='" + parkingCodeSName + '\'' +
                ", model='" + model + '\'' +
                ", time_amount='" + timeAmount + '\'' +
                ", flag_fall_price='" + flagFallPrice + '\'' +
                ", engine_type='" + engineType + '\'' +
                ", parking_code_e_name='" + parkingCodeEName + '\'' +
                ", plate_number='" + plateNumber + '\'' +
                ", order_code='" + orderCode + '\'' +
                ", pay_status='" + payStatus + '\'' +
                ", amount='" + amount + '\'' +
                ", start_km='" + startKm + '\'' +
                ", car_img='" + carImg + '\'' +
                ", km_price='" + kmPrice + '\'' +
                ", driver_code='" + driverCode + '\'' +
                ", time_price='" + timePrice + '\'' +
                ", client_name='" + clientName + '\'' +
                ", complete_time='" + completeTime + '\'' +
                ", wait_time='" + waitTime + '\'' +
                ", all_km='" + allKm + '\'' +
                ", order_status='" + orderStatus + '\'' +
                ", cancel_time='" + cancelTime + '\'' +
                ", end_km='" + endKm + '\'' +
                ", end_time='" + endTime + '\'' +
                ", add_amount='" + addAmount + '\'' +
                ", oil_amount='" + oilAmount + '\'' +
                ", create_time='" + createTime + '\'' +
                ", start_time='" + startTime + '\'' +
                ", brand='" + brand + '\'' +
                ", mobile='" + mobile + '\'' +
                ", car_type='" + carType + '\'' +
                ", time_diff='" + timeDiff + '\'' +
                ", carid='" + carid + '\'' +
                ", parking_code_s_code='" + parkingCodeSCode + '\'' +
                ", sim_no='" + simNo + '\'' +
                '}';
    }

    /**
     * Returning 0 flags no special contents such as file descriptors, which fits because every
     * field written is a String.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all thirty-four fields as strings in declaration order and does not consult flags;
     * the Parcel constructor reads this exact sequence, so a field added here must be read at the
     * same position there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(parkingCodeSName);
        dest.writeString(model);
        dest.writeString(timeAmount);
        dest.writeString(flagFallPrice);
        dest.writeString(engineType);
        dest.writeString(parkingCodeEName);
        dest.writeString(plateNumber);
        dest.writeString(orderCode);
        dest.writeString(payStatus);
        dest.writeString(amount);
        dest.writeString(startKm);
        dest.writeString(carImg);
        dest.writeString(kmPrice);
        dest.writeString(driverCode);
        dest.writeString(timePrice);
        dest.writeString(clientName);
        dest.writeString(completeTime);
        dest.writeString(waitTime);
        dest.writeString(allKm);
        dest.writeString(orderStatus);
        dest.writeString(cancelTime);
        dest.writeString(endKm);
        dest.writeString(endTime);
        dest.writeString(addAmount);
        dest.writeString(oilAmount);
        dest.writeString(createTime);
        dest.writeString(startTime);
        dest.writeString(brand);
        dest.writeString(mobile);
        dest.writeString(carType);
        dest.writeString(timeDiff);
        dest.writeString(carid);
        dest.writeString(parkingCodeSCode);
        // simNo is written last and also read last; any data appended after it would have to be
        // read after simNo in the Parcel constructor.
        dest.writeString(simNo);
    }
}
