/*
 * Shared region settings: five int values set once in the constructor and read through getters.
 * CityModel and ProvinceModel both extend it to add their own identity.
 */
package com.brivivio.ratecalculator.model.violation;

public class BaseCity {
    /**
     * Kept as ints, not booleans, so the getters named isEngine, isChassis and isOpen return
     * numbers that callers must compare themselves.
     */
    private final int isEngine, engineWords, isChassis, chassisWords, isOpen;

    public BaseCity(int isEngine, int engineWords, int isChassis, int chassisWords, int isOpen) {
        this.isEngine = isEngine;
        this.engineWords = engineWords;
        this.isChassis = isChassis;
        this.chassisWords = chassisWords;
        this.isOpen = isOpen;
    }

    public final int getChassisWords() {
        return chassisWords;
    }

    public final int getEngineWords() {
        return engineWords;
    }

    public final int isChassis() {
        return isChassis;
    }

    public final int isEngine() {
        return isEngine;
    }

    public final int isOpen() {
        return isOpen;
    }
}
