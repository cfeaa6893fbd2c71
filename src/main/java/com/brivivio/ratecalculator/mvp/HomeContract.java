/*
 * Pairs a presenter that loads configuration data with a view that receives it as a HomeModel.
 */
package com.brivivio.ratecalculator.mvp;

import com.brivivio.ratecalculator.base.BaseContract;
import com.brivivio.ratecalculator.model.HomeModel;

public interface HomeContract {

    interface Presenter extends BaseContract.BasePresenter<View> {
        void getConfigData();
    }

    interface View extends BaseContract.BaseView {
        void setConfigData(HomeModel configData);
    }

}
