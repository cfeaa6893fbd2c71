/*
 * Runs the violation query screen: the user picks a province, types a plate number and, where the
 * chosen area asks for them, an engine number and a chassis number, and the query goes through
 * CalculatorPresenter. Province and city data comes first from a cache or a bundled asset. The
 * presenter then fetches a fresh list and writes it back to the cache. Each successful query is
 * stored in a history list that the RecyclerView adapter shares, so clicking a past car fills the
 * form back in. A layout listener collapses the bottom bar and the banner while the keyboard is
 * open.
 */
package com.brivivio.ratecalculator.ui.home

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import android.support.v7.widget.LinearLayoutManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.brivivio.bottomnavigationbar.BottomNavigationBar
import com.brivivio.pickviewlibrary.MyOptionsPickerView
import com.brivivio.ratecalculator.adapter.CarListAdapter
import com.brivivio.ratecalculator.base.Base
import com.brivivio.ratecalculator.base.BaseFragment
import com.brivivio.ratecalculator.enumeration.CarType
import com.brivivio.ratecalculator.enumeration.ChassisType
import com.brivivio.ratecalculator.enumeration.EngineType
import com.brivivio.ratecalculator.enumeration.OpenType
import com.brivivio.ratecalculator.enumeration.WordType
import com.brivivio.ratecalculator.model.CarModel
import com.brivivio.ratecalculator.model.violation.BaseCity
import com.brivivio.ratecalculator.model.violation.CityModel
import com.brivivio.ratecalculator.model.violation.ProvinceModel
import com.brivivio.ratecalculator.model.violation.QueryModel
import com.brivivio.ratecalculator.model.violation.ViolationModel
import com.brivivio.ratecalculator.mvp.CalculatorContract
import com.brivivio.ratecalculator.mvp.CalculatorPresenter
import com.brivivio.ratecalculator.ui.ResultActivity
import com.brivivio.ratecalculator.util.AppUtil.INSTANCE as AppUtil
import com.brivivio.ratecalculator.util.CacheUtil.INSTANCE as CacheUtil
import com.brivivio.ratecalculator.util.CollectionUtil.INSTANCE as CollectionUtil
import com.brivivio.ratecalculator.util.NetworkUtil
import com.brivivio.ratecalculator.util.OnlineConfig.INSTANCE as OnlineConfig
import com.brivivio.ratecalculator.util.PickUtil.INSTANCE as PickUtil
import com.brivivio.ratecalculator.util.PreferenceUtil.INSTANCE as PreferenceUtil
import com.brivivio.ratecalculator.util.ScreenUtil.INSTANCE as ScreenUtil
import com.brivivio.ratecalculator.view.InputLayout
import com.brivivio.violationquery.R
import com.qq.e.ads.banner.ADSize
import com.qq.e.ads.banner.AbstractBannerADListener
import com.qq.e.ads.banner.BannerView
import com.qq.e.comm.util.AdError
import kotlinx.android.synthetic.main.fragment_calculator.*

class CalculatorFragment : BaseFragment(), View.OnLayoutChangeListener,
        CalculatorContract.View {

    companion object

    //判断键盘弹出的高度阈值
    private var keyboardThreshold: Int = 0
    //底部导航栏
    private lateinit var bottomBar: BottomNavigationBar
    //底部导航栏的高度
    private var bottomBarHeight: Int = 0
    //键盘是否打开了
    private var keyboardVisible = false
    //广告条高度
    private var bannerHeight: Int = 0
    //省份列表
    private lateinit var provinceList: ArrayList<ProvinceModel>
    //选中的省份相对位置
    private var provinceIndex: Int = 0
    //车辆历史记录
    private var historyList: ArrayList<CarModel>? = null
    //adapter
    private var carAdapter: CarListAdapter? = null
    //选中的历史车辆的位置
    private var historyPosition: Int = 0
    //presenter
    private lateinit var presenter: CalculatorPresenter
    //当前的城市列表
    private var cityList: ArrayList<CityModel>? = null
    //当前选中的城市
    private var selectedCity: CityModel? = null
    //当前选中的省份
    private var selectedProvince: ProvinceModel? = null
    //当前选中的城市/省
    private var currentCity: BaseCity? = null
    //发动机是否需要录入
    private var engineRequired = true
    //车架号是否需要录入
    private var chassisRequired = true
    //显示的车牌的省份
    private var carProvince = ""
    //车辆类型
    private var carType: CarType = CarType.SMALL
    //城市标识
    private var cityCode: String? = ""
    //是否开通服务
    private var isOpen = true
    //广告条
    private var bannerView: BannerView? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_calculator
    }

    override fun getMyContext(): Context {
        return mContext!!
    }

    // Order matters here: provinceList must be loaded before restoreLastSelection, which looks
    // provinces up by abbreviation. initCarHistory must also run before it, because it fills
    // historyList, whose first entry is restored.
    override fun initData() {
        cityList = arrayListOf()
        provinceList = arrayListOf()

        loadCityData()
        initCarHistory()
        restoreLastSelection()
        bannerHeight = ScreenUtil.dp2px(50f)
        loadBannerAd()
        mCalculatorLayout.addOnLayoutChangeListener(this)
        // The keyboard is detected by a height jump larger than a third of the screen width, e.g.
        // a 1080 px wide screen gives a threshold of 360 px.
        keyboardThreshold = ScreenUtil.screenWidth / 3
        bottomBar = activity!!.findViewById<View>(R.id.mBottomBar) as BottomNavigationBar
        initPresenter()
    }

    override fun initView() {
        mRecyclerView.layoutManager = LinearLayoutManager(mContext!!, LinearLayoutManager.HORIZONTAL, false)
        mSmallCarTextView.isSelected = true
        mSmallCarTextView.setOnClickListener {
            if (it.isSelected) {
                return@setOnClickListener
            }
            carType = CarType.SMALL
            mSmallCarTextView.isSelected = true
            mBigCarTextView.isSelected = false
        }
        mBigCarTextView.setOnClickListener {
            if (it.isSelected) {
                return@setOnClickListener
            }
            mBigCarTextView.isSelected = true
            carType = CarType.BIG
            mSmallCarTextView.isSelected = false
        }
        // The checks run in a fixed order (form fields, then network, then whether the area's
        // service is open), and only the first failing one shows a toast.
        mQueryButton.setOnClickListener {
            if (!validateInput()) {
                return@setOnClickListener
            }
            if (!NetworkUtil.isAvailable(mContext!!)) {
                val toast = Toast.makeText(activity, R.string.please_check_internet_connect, Toast.LENGTH_SHORT)
                toast.show()
                return@setOnClickListener
            }
            if (!isOpen) {
                val toast = Toast.makeText(activity, R.string.not_open, Toast.LENGTH_SHORT)
                toast.show()
                return@setOnClickListener
            }
            mQueryProgressBar.visibility = View.VISIBLE
            val cityCode = this.cityCode
            // The full plate is the picked province abbreviation followed by the typed text; the
            // same concatenation is the key used to de-duplicate history in saveCarRecord.
            val carNumber = carProvince + mCarNumberInputLayout.text
            presenter.queryViolation(cityCode!!, carNumber, carType.type, mMachineInputLayout.text, mCarFrameInputLayout.text)
        }
        mProvinceTextView.setOnClickListener {
            // options1 is the index into provinceList. After a pick, the city is resolved again
            // from the first character of whatever plate text is already typed.
            PickUtil.showPickerView(mActivity!!, provinceList, provinceIndex, mCarNumberInputLayout,
                    MyOptionsPickerView.OnOptionsSelectListener { options1, options2, options3 ->
                        provinceIndex = options1
                        selectedProvince = provinceList[provinceIndex]
                        carProvince = selectedProvince!!.provinceAbbr
                        mProvinceTextView.text = carProvince
                        val carNumber = mCarNumberInputLayout.text
                        selectCityByPrefix(if (TextUtils.isEmpty(carNumber)) "" else carNumber[0].toString())
                    })
        }
        // chassisRequired is still true here unless a selection already ran updateInputHints, so
        // the frame field starts out visible.
        mCarFrameLayout.visibility = if (chassisRequired) View.VISIBLE else View.GONE
        // Every edit of the plate re-resolves the city from its first character; a blank plate
        // falls back to province-level settings.
        mCarNumberInputLayout.textWatcher = object : InputLayout.TextChangeCallback {
            override fun onInputChanged(s: Editable) {
                val carNumber = s.toString()
                selectCityByPrefix(if (TextUtils.isEmpty(carNumber.trim())) "" else s.toString()[0].toString())
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Answers and banner refreshes stop with the view; the next view's initData starts both
        // again.
        presenter.detachView()
        // bannerView stays null when loadBannerAd returned early, hence the safe call.
        bannerView?.destroy()
    }

    override fun showProgress() {
    }

    override fun dismissProgress() {
    }

    override fun onError(e: Throwable) {
        mQueryProgressBar.visibility = View.GONE
        val message = e.message.toString()
        if (!TextUtils.isEmpty(message)) {
            val toast = Toast.makeText(activity, message, Toast.LENGTH_SHORT)
            toast.show()
        }
    }

    /**
     * 监听键盘的打开显示，可以针对键盘事件做些处理
     */
    override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        // Zero bottoms are skipped so the first layout pass is not taken as a keyboard event. For
        // example, oldBottom 1800 and bottom 1100 give a drop of 700, which is above a 360
        // threshold, so the keyboard counts as open. The bar height is captured before it is
        // collapsed so it can be restored later.
        if (oldBottom != 0 && bottom != 0 && oldBottom - bottom > keyboardThreshold) {
            bottomBarHeight = bottomBar.height
            setBottomBarVisible(false)
            setBannerVisible(false)
            keyboardVisible = true
        } else if (oldBottom != 0 && bottom != 0 && bottom - oldBottom > keyboardThreshold) {
            setBottomBarVisible(true)
            setBannerVisible(true)
            keyboardVisible = false
        }
    }

    override fun onResume() {
        super.onResume()
        // saveCarRecord changes historyList just before ResultActivity opens, so returning here
        // redraws the list and scrolls to the selected record.
        carAdapter?.notifyDataSetChanged()
        historyList?.let {
            mRecyclerView.smoothScrollToPosition(historyPosition)
            mRecyclerView.visibility = if (historyList!!.isEmpty()) View.GONE else View.VISIBLE
        }
    }

    override fun setCityList(data: Base<ViolationModel>) {
        data.result?.let {
            val list = it.provinces
            // The cached list is replaced only when the server sends a non-empty one; the save
            // below still writes whatever provinceList currently holds.
            if (!CollectionUtil.isEmpty(list)) {
                provinceList.clear()
                provinceList.addAll(list)
            }
            val json = Gson().toJson(provinceList)
            CacheUtil.saveCityData(json)
        }
    }

    override fun setQueryResult(model: QueryModel?) {
        mQueryProgressBar.visibility = View.GONE
        // A missing violation list becomes an empty one. The car is saved to history only on this
        // success path, never from onError.
        val list = model!!.wzList ?: arrayListOf()
        saveCarRecord()
        ResultActivity.start(mContext!!, list)
    }

    /**
     * 更新输入内容的提示
     */
    private fun updateInputHints() {
        // currentCity can be a city or a whole province (both are BaseCity), so these flags follow
        // the most specific area that selectCityByPrefix found.
        isOpen = currentCity!!.isOpen == OpenType.IS_OPEN.value
        engineRequired = currentCity!!.isEngine == EngineType.NEED.value
        chassisRequired = currentCity!!.isChassis == ChassisType.NEED.value
        mMachineLayout.visibility = if (engineRequired) View.VISIBLE else View.GONE
        mCarFrameLayout.visibility = if (chassisRequired) View.VISIBLE else View.GONE
        // A field that is no longer required is emptied, so validateInput and saveCarRecord do not
        // pick up a stale value.
        if (!engineRequired) {
            mMachineInputLayout.text = ""
        }
        if (!chassisRequired) {
            mCarFrameInputLayout.text = ""
        }
        // An ALL_TYPE word setting asks for the full number; any other value is formatted into the
        // partial-number hint.
        mMachineInputLayout.setHint(if (currentCity!!.engineWords == WordType.ALL_TYPE.type)
            resources.getString(R.string.please_input_all_machine_number)
        else String.format(resources.getString(R.string.input_machine_format_text), currentCity!!.engineWords))
        mCarFrameInputLayout.setHint(if (currentCity!!.chassisWords == WordType.ALL_TYPE.type)
            resources.getString(R.string.please_input_all_frame_number)
        else String.format(resources.getString(R.string.input_frame_format_text), currentCity!!.chassisWords))
    }

    /**
     * 选择车辆
     */
    private fun applyCarModel(carModel: CarModel) {
        // With no province data nothing is applied. If no province matches the car's abbreviation,
        // the previous selectedProvince and provinceIndex stay, and cityList is left empty until
        // selectCityByPrefix refills it.
        if (!CollectionUtil.isEmpty(provinceList)) {
            cityList!!.clear()
            for (index in 0 until provinceList.size) {
                val province = provinceList[index]
                if (province.provinceAbbr == carModel.carProvince) {
                    this.selectedProvince = province
                    cityList!!.addAll(province.cities)
                    this.provinceIndex = index
                    break
                }
            }
            fillCarInfo(carModel)
        }
    }

    /**
     * 填充车辆信息
     */
    private fun fillCarInfo(model: CarModel) {
        this.carType = model.carType
        if (this.carType == CarType.SMALL) {
            mSmallCarTextView.isSelected = true
            mBigCarTextView.isSelected = false
        } else if (this.carType == CarType.BIG) {
            mBigCarTextView.isSelected = true
            mSmallCarTextView.isSelected = false
        }
        this.carProvince = model.carProvince
        mProvinceTextView.text = carProvince
        mCarNumberInputLayout.text = model.carNumber
        // These values can be cleared again by updateInputHints during the city lookup below, if
        // the resolved area does not need them.
        mMachineInputLayout.text = model.machineNumber
        mCarFrameInputLayout.text = model.frameNumber
        val carNumber = model.carNumber
        selectCityByPrefix(if (TextUtils.isEmpty(carNumber.trim())) "" else model.carNumber[0].toString())
    }

    /**
     * 设置广告条的高度，键盘弹出时收起
     */
    private fun setBannerVisible(isVisible: Boolean) {
        val layoutParams = mBannerAdContainer.layoutParams
        // The container keeps its place in the layout at height 0 rather than being set to GONE;
        // bannerHeight is 50dp, set in initData.
        layoutParams.height = if (isVisible) bannerHeight else 0
        mBannerAdContainer.layoutParams = layoutParams
    }

    /**
     * 根据车牌前缀获取城市列表
     * @param firstLetter 车牌第一个字符
     */
    private fun selectCityByPrefix(firstLetter: String) {
        if (selectedProvince == null) {
            return
        }
        // cityList is always rebuilt from the selected province, so it never holds cities from an
        // earlier province.
        cityList!!.clear()
        cityList!!.addAll(selectedProvince!!.cities)
        // Trace: if the province has one city or the letter is blank, the province code is used.
        // Otherwise the city whose lsnum equals the letter gives its own code. With no match,
        // cityCode becomes "" while the hints come from the province.
        if (cityList!!.size != 1 && firstLetter.trim().isNotEmpty()) {
            resetCity(firstLetter)
            if (selectedCity != null) {
                cityCode = selectedCity!!.cityCode
                currentCity = selectedCity
                updateInputHints()
                return
            }
            cityCode = ""
        } else {
            cityCode = selectedProvince!!.provinceCode
        }
        currentCity = selectedProvince
        updateInputHints()
    }

    /**
     * @param firstLetter 车牌第一个字符
     */
    private fun resetCity(firstLetter: String) {
        // Cleared first so a match from an earlier letter cannot survive a lookup that finds
        // nothing.
        selectedCity = null
        findCityByLsnum(firstLetter[0].toString())
    }

    /**
     * 显示、隐藏底部导航栏
     */
    private fun setBottomBarVisible(isVisible: Boolean) {
        val layoutParams = bottomBar.layoutParams
        // bottomBarHeight was captured in onLayoutChange when the keyboard opened, so this
        // restores the bar's height from before it collapsed.
        layoutParams.height = if (isVisible) bottomBarHeight else 0
        bottomBar.layoutParams = layoutParams
    }

    /**
     * 校验输入的内容
     */
    private fun validateInput(): Boolean {
        // Only the first missing field is reported, checked in the order plate, engine, frame;
        // engine and frame are checked only when required.
        var message: Int? = null
        val carNumber = mCarNumberInputLayout.text
        if (TextUtils.isEmpty(carNumber.trim())) {
            message = R.string.please_input_car_number
        }
        if (message == null && engineRequired) {
            val machineNumber = mMachineInputLayout.text
            if (TextUtils.isEmpty(machineNumber.trim())) {
                message = R.string.please_input_machine_number
            }
        }
        if (message == null && chassisRequired) {
            val frameNumber = mCarFrameInputLayout.text
            if (TextUtils.isEmpty(frameNumber.trim())) {
                message = R.string.please_input_frame_number
            }
        }
        if (message != null) {
            val toast = Toast.makeText(activity, message, Toast.LENGTH_SHORT)
            toast.show()
            return false
        }
        return true
    }

    /**
     * 保存车辆查询历史记录
     */
    private fun saveCarRecord() {
        val carNumber = mCarNumberInputLayout.text.trim()
        val machineNumber = mMachineInputLayout.text.trim()
        val frameNumber = mCarFrameInputLayout.text.trim()
        val carModel = CarModel(carType, carProvince, carNumber, machineNumber, frameNumber, false)
        val carNumberSign = carProvince + carNumber
        var isExisted = false
        // Every record is unselected, then the one matching province plus plate is selected and
        // updated in place. For example, a repeat query for an existing plate changes its engine,
        // frame and type without adding a new entry.
        for (model in historyList!!) {
            model.isSelected = false
            if (carNumberSign == model.carProvince + model.carNumber) {
                model.isSelected = true
                model.machineNumber = machineNumber
                model.frameNumber = frameNumber
                model.carType = carType
                isExisted = true
                historyPosition = historyList!!.indexOf(model)
            }
        }
        // A new car is appended at the end and becomes the selected position, which onResume
        // scrolls to.
        if (!isExisted) {
            carModel.isSelected = true
            historyList!!.add(carModel)
            historyPosition = historyList!!.size - 1
        }
        val json = Gson().toJson(historyList)
        // The whole list is saved under the same key that initCarHistory reads.
        PreferenceUtil.putString("history_car_number", json)
    }

    // Picks the first city in cityList whose lsnum equals the given character; selectedCity stays
    // null if none does.
    private fun findCityByLsnum(number: String) {
        if (CollectionUtil.isEmpty(cityList)) {
            return
        }
        for (model in cityList!!) {
            if (number == model.lsnum) {
                selectedCity = model
                break
            }
        }
    }

    // The first history record wins over the default. Without history, the first province is shown
    // with province-level settings.
    private fun restoreLastSelection() {
        if (!CollectionUtil.isEmpty(historyList)) {
            val carModel = historyList!![0]
            applyCarModel(carModel)
            return
        }
        if (CollectionUtil.isEmpty(provinceList)) {
            return
        }
        selectedProvince = provinceList[0]
        carProvince = selectedProvince!!.provinceAbbr
        mProvinceTextView.text = carProvince
        selectCityByPrefix("")
    }

    private fun parseCityJson(json: String) {
        // Malformed JSON yields an empty list, which makes loadCityData fall back to the bundled
        // asset.
        provinceList = try {
            Gson().fromJson(json, object : TypeToken<ArrayList<ProvinceModel>>() {

            }.type)
        } catch (e: Exception) {
            arrayListOf()
        }
    }

    // The cached server copy is preferred, and city.json from assets is read only when the cache
    // is empty or unparsable.
    private fun loadCityData() {
        val json = CacheUtil.readCityData()
        if (!TextUtils.isEmpty(json)) {
            parseCityJson(json)
        }
        if (!CollectionUtil.isEmpty(provinceList)) {
            return
        }
        parseCityJson(AppUtil.getJsonFromAssets(mContext!!, "city.json"))
    }

    private fun initPresenter() {
        // The view is attached before the request, so the reply can reach setCityList.
        presenter = CalculatorPresenter()
        presenter.attachView(this)
        presenter.getCityList()
    }

    private fun initCarHistory() {
        historyList = arrayListOf()
        // The adapter receives the same list instance, so changes made here and in saveCarRecord
        // appear after notifyDataSetChanged.
        carAdapter = CarListAdapter(mContext!!, historyList, object : CarListAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                val carModel = historyList!![position]
                for (index in 0 until historyList!!.size) {
                    // Exactly one record, the clicked one, is marked selected.
                    historyList!![index].isSelected = position == index
                }
                historyPosition = position
                applyCarModel(carModel)
                carAdapter!!.notifyDataSetChanged()
            }
        })
        mRecyclerView.adapter = carAdapter
        val json = PreferenceUtil.getString("history_car_number")
        if (TextUtils.isEmpty(json)) {
            return
        }
        // Stored history that cannot be parsed is ignored, and the list stays empty.
        try {
            val list = Gson().fromJson<ArrayList<CarModel>>(json, object : TypeToken<ArrayList<CarModel>>() {

            }.type)
            historyList!!.clear()
            historyList!!.addAll(list)
        } catch (e: Exception) {
        }
        if (!historyList!!.isEmpty()) {
            for (model in historyList!!) {
                model.isSelected = false
            }
            // After loading, the first record is the selected one, which matches
            // restoreLastSelection applying historyList[0].
            historyList!![0].isSelected = true
        }
        mRecyclerView.visibility = if (historyList!!.isEmpty()) View.GONE else View.VISIBLE
        carAdapter!!.notifyDataSetChanged()
    }

    private fun loadBannerAd() {
        val appId = OnlineConfig.mOnlineData?.adModel?.appId
        val posId = OnlineConfig.mOnlineData?.adModel?.bannerId
        // No banner is created unless the online config supplies both the app id and the banner
        // position id.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(posId)) {
            return
        }
        val bv = BannerView(mActivity, ADSize.BANNER, appId, posId)
        bannerView = bv
        // 30 is passed to the banner SDK as its refresh setting.
        bv.setRefresh(30)
        bv.setADListener(object : AbstractBannerADListener() {

            override fun onADReceiv() {
                // Each received ad replaces the container's children with this banner view; when
                // no ad arrives the container is left as it is.
                mBannerAdContainer.visibility = View.VISIBLE
                mBannerAdContainer.removeAllViews()
                mBannerAdContainer.addView(bv)
            }

            override fun onNoAD(error: AdError) {
            }
        })
        bv.loadAD()
    }
}
