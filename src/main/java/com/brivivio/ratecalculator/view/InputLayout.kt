/*
 * A compound text field that inflates an edit box and a clear icon, configures them from XML
 * attributes read in the three-argument constructor, and reports every text change to an optional
 * callback. setupViews runs only when a non-null context is given, and the text and setHint
 * members need it to have run first, because they use the lateinit views. The text property trims
 * on both read and write.
 */
package com.brivivio.ratecalculator.view

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import com.brivivio.ratecalculator.filter.DecimalInputFilter
import com.brivivio.ratecalculator.filter.MaxValueInputFilter
import com.brivivio.ratecalculator.filter.UppercaseInputFilter
import com.brivivio.violationquery.R

class InputLayout : RelativeLayout {
    private lateinit var inputEditText: EditText
    private lateinit var clearImageView: ImageView
    var textWatcher: TextChangeCallback? = null
    /**
     * The XML value replaces this and may be null.
     */
    private var hint: String? = ""
    private var showClear = false
    /**
     * 0 means no length limit.
     */
    private var maxLength = 0
    /**
     * Chooses the filter in setupViews: 0 uppercase, 1 decimal, 2 max value.
     */
    private var filterType = 0//默认过滤器

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        context?.let { it ->
            val attributes = it.obtainStyledAttributes(attrs, R.styleable.InputLayout)
            attributes?.let {
                // Values are read by index into the R.styleable.InputLayout array, with false and
                // 0 as defaults when an attribute is absent.
                this.showClear = attributes.getBoolean(3, false)
                this.maxLength = attributes.getInteger(2, 0)
                this.filterType = attributes.getInteger(1, 0)
                this.hint = attributes.getString(0)
                attributes.recycle()
                setupViews()
            }
        }
    }

    private fun setupViews() {
        // The layout is inflated without a parent, so its root layout attributes are not applied.
        val view = LayoutInflater.from(context).inflate(R.layout.view_input_layout, null)
        addView(view)
        inputEditText = view.findViewById<View>(R.id.mInputEditText) as EditText
        clearImageView = view.findViewById<View>(R.id.mClearImageView) as ImageView
        clearImageView.setOnClickListener {
            // This change goes through the TextWatcher, so the callback receives the empty text.
            inputEditText.setText("")
        }
        inputEditText.hint = this.hint
        if (showClear) {

        }
        //设置文本过滤器
        when (this.filterType) {
            // Each branch replaces the whole filter array, so this must come before the length
            // filter is appended. A filterType outside 0 to 2 keeps the existing filters.
            0 -> inputEditText.filters = arrayOf(UppercaseInputFilter())
            1 -> inputEditText.filters = arrayOf(DecimalInputFilter())
            2 -> inputEditText.filters = arrayOf(MaxValueInputFilter())
        }
        // A max length of 0, the default, sets no limit.
        if (maxLength > 0) inputEditText.filters += InputFilter.LengthFilter(maxLength)
        inputEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The callback is read on each change, so it can be set after setup. The text it
                // receives is untrimmed.
                textWatcher?.onInputChanged(s!!)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    /**
     * Setting the text places the cursor at the untrimmed input length only when that fits. For
     * example, "ab" puts the cursor at 2, while "ab " (length 3, stored as "ab") or text cut short
     * by the length filter leaves the cursor where it is.
     */
    var text: String
        get() = inputEditText.text.toString().trim()
        set(s) {
            inputEditText.setText(s.trim())
            val newLength = inputEditText.text.toString().length
            val cursorIndex = s.length
            if (cursorIndex > newLength) {
                return
            }
            if (cursorIndex >= 0) {
                inputEditText.setSelection(cursorIndex)
            }
        }

    /**
     * This replaces the hint on screen but does not change the stored hint field.
     */
    fun setHint(s: String) {
        inputEditText.hint = s
    }

    interface TextChangeCallback {
        fun onInputChanged(s: Editable)
    }
}
