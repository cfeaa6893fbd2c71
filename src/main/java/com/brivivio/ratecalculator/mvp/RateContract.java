/*
 * Pairs a presenter that loads rate data with a view that receives it as a list of RateResult
 * entries.
 */
package com.brivivio.ratecalculator.mvp;

import com.brivivio.ratecalculator.base.BaseContract;
import com.brivivio.ratecalculator.model.RateResult;

import java.util.List;

public interface RateContract {

    interface Presenter extends BaseContract.BasePresenter<View> {
        void getRateData();
    }

    interface View extends BaseContract.BaseView {
        void setRateData(List<RateResult> rateData);
    }
}
