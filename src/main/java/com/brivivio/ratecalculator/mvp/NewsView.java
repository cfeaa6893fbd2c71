/*
 * View callback receiving a loaded NewsModel page on top of the base view methods.
 */
package com.brivivio.ratecalculator.mvp;

import com.brivivio.ratecalculator.base.BaseContract;
import com.brivivio.ratecalculator.model.NewsModel;

public interface NewsView extends BaseContract.BaseView {

    void setNewsData(NewsModel newsData);
}
