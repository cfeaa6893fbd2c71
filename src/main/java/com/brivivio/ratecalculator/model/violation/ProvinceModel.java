/*
 * Province entry that extends BaseCity with a code, a name, an abbreviation and a list of
 * CityModel children. The picker shows the abbreviation, and the city list is reached through
 * getCities.
 */
package com.brivivio.ratecalculator.model.violation;

import java.util.ArrayList;

public final class ProvinceModel extends BaseCity {

    private final String provinceCode, provinceName, provinceAbbr;
    /**
     * Held by reference; getCities returns this same list, so changes made through it alter the
     * province's cities.
     */
    private final ArrayList<CityModel> cities;

    public final ArrayList<CityModel> getCities() {
        return this.cities;
    }

    /**
     * Uses the abbreviation, not the full name, as the picker text.
     */
    public final String getPickerViewText() {
        return this.provinceAbbr;
    }

    public final String getProvinceAbbr() {
        return this.provinceAbbr;
    }

    public final String getProvinceCode() {
        return this.provinceCode;
    }

    public final String getProvinceName() {
        return this.provinceName;
    }

    /**
     * The five int settings sit between the strings and the city list and go to BaseCity; the list
     * is stored as given.
     */
    public ProvinceModel(String provinceCode, String provinceName, String provinceAbbr, int isEngine, int engineWords, int isChassis, int chassisWords, int isOpen, ArrayList<CityModel> cities) {
        super(isEngine, engineWords, isChassis, chassisWords, isOpen);
        this.provinceCode = provinceCode;
        this.provinceName = provinceName;
        this.provinceAbbr = provinceAbbr;
        this.cities = cities;
    }


}
