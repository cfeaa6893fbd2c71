/*
 * Declares the view callbacks the calculator presenter drives: a city list wrapped in its response
 * envelope and a violation query result. The presenter side adds nothing to the shared base.
 */
package com.brivivio.ratecalculator.mvp;

import com.brivivio.ratecalculator.base.Base;
import com.brivivio.ratecalculator.base.BaseContract;
import com.brivivio.ratecalculator.model.violation.QueryModel;
import com.brivivio.ratecalculator.model.violation.ViolationModel;

public interface CalculatorContract {

    interface Presenter extends BaseContract.BasePresenter<View> {

    }

    interface View extends BaseContract.BaseView {

        void setCityList(Base<ViolationModel> base);

        void setQueryResult(QueryModel result);
    }
}
