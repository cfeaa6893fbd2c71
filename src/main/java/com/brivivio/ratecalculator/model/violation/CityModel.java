/*
 * City entry: its code, name and lsnum are added on top of the five BaseCity settings, which the
 * constructor passes to super before assigning its own fields.
 */
package com.brivivio.ratecalculator.model.violation;

public final class CityModel  extends BaseCity{
    private final String cityCode, cityName, lsnum;

    public final String getCityCode() {
        return this.cityCode;
    }

    public final String getCityName() {
        return this.cityName;
    }

    public final String getLsnum() {
        return this.lsnum;
    }

    /**
     * The first three arguments belong to this class and the next five go to BaseCity in the same
     * order as its constructor.
     */
    public CityModel(String cityCode, String cityName, String lsnum, int isEngine, int engineWords, int isChassis, int chassisWords, int isOpen) {
        super(isEngine, engineWords, isChassis, chassisWords, isOpen);
        this.cityCode = cityCode;
        this.cityName = cityName;
        this.lsnum = lsnum;
    }


}
