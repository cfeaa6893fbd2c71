/*
 * Entry for one vehicle plate: province and plate number are fixed at construction, while type,
 * engine number, frame number and the selection flag can be changed later through setters.
 */
package com.brivivio.ratecalculator.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

import com.brivivio.ratecalculator.enumeration.CarType;

/**
 * 车牌节点bean类
 */
public final class CarModel {
    /**
     * Only the plate's province and number are final, so the same object can be edited in place,
     * for example to change its type.
     */
    private CarType carType;
    private final String carProvince;
    private final String carNumber;
    private String machineNumber;
    private String frameNumber;
    /**
     * Selection state kept on the entry itself, so a list of plates can track which one is chosen
     * by flipping this flag.
     */
    private boolean isSelected;

    public final String getCarNumber() {
        return carNumber;
    }

    public final String getCarProvince() {
        return carProvince;
    }

    public final CarType getCarType() {
        return carType;
    }

    public final void setCarType(CarType carType) {
        this.carType = carType;
    }

    public final String getFrameNumber() {
        return frameNumber;
    }

    public final void setFrameNumber(String frameNumber) {
        this.frameNumber = frameNumber;
    }

    public final String getMachineNumber() {
        return machineNumber;
    }

    public final void setMachineNumber(String machineNumber) {
        this.machineNumber = machineNumber;
    }

    /**
     * Boolean getter named after the field, so property tools read it as selected rather than
     * isSelected.
     */
    public final boolean isSelected() {
        return this.isSelected;
    }

    public final void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public CarModel(CarType carType, String carProvince, String carNumber, String machineNumber, String frameNumber, boolean isSelected) {
        this.carType = carType;
        this.carProvince = carProvince;
        this.carNumber = carNumber;
        this.machineNumber = machineNumber;
        this.frameNumber = frameNumber;
        this.isSelected = isSelected;
    }

    // Kotlin default-argument constructor: isSelected defaults to false
    public CarModel(CarType carType, String carProvince, String carNumber, String machineNumber, String frameNumber, boolean isSelected, int mask, DefaultConstructorMarker marker) {
        // Bit 32 of mask stands for the sixth argument: mask 32 stores false even when true is
        // passed, while mask 0 keeps the passed value.
        this(carType, carProvince, carNumber, machineNumber, frameNumber, (mask & 32) != 0 ? false : isSelected);
    }

}
