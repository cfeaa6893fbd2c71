/*
 * Root of violation-query data: wraps a list of ProvinceModel, each of which holds its cities.
 */
package com.brivivio.ratecalculator.model.violation;

import java.util.List;

/**
 * 车辆违章查询bean类
 */
public final class ViolationModel {
    private final List<ProvinceModel> provinces;
    public final List<ProvinceModel> getProvinces() {
        return this.provinces;
    }
    /**
     * Keeps the caller's list as is, so later changes to that list appear here.
     */
    public ViolationModel(List<ProvinceModel> provinces) {
        this.provinces = provinces;
    }
}
