/*
 * Plain holder for one fill-up's values, with every field kept as a string except the integer id.
 * It does no parsing or checking, so callers format date, price, km, quantity and efficiency
 * themselves before setting them.
 */
package com.obnotec.tuv300.structure;

/**
 * One fuel fill-up as FuelEfficiencyActivity shows it in its table.
 */
public class FuelRecord {
    private String date;
    private String price;
    private String km;
    private String qty;
    private String fuelEff;
    /**
     * Stays 0 until setId is called, so a record that has not been given an id reads as 0.
     */
    private int id;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getKm() {
        return km;
    }

    public void setKm(String km) {
        this.km = km;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getFuelEff() {
        return fuelEff;
    }

    public void setFuelEff(String fuelEff) {
        this.fuelEff = fuelEff;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
