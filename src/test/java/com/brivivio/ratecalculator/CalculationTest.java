/*
 * Robolectric tests of three parts: MathUtil's loan schedule and how RepaymentAdapter binds its
 * rows, NativeAdFactory's shared cache of ad views, and the two input filters that InputLayout
 * picks by its filterType attribute.
 */
package com.brivivio.ratecalculator;

import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.brivivio.ratecalculator.adapter.RepaymentAdapter;
import com.brivivio.ratecalculator.factory.NativeAdFactory;
import com.brivivio.ratecalculator.model.CalculatorModel;
import com.brivivio.ratecalculator.model.RepaymentModel;
import com.brivivio.ratecalculator.util.MathUtil;
import com.brivivio.ratecalculator.view.InputLayout;
import com.brivivio.violationquery.R;
import com.qq.e.ads.nativ.NativeExpressADView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The loan repayment schedule and its rows, the native ad cache and the input filters.
 */
@RunWith(RobolectricTestRunner.class)
public class CalculationTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void thirtyYearsAtFourPointNinePercentOnOneMillionAndItsRows() {
        // The total amount minus the interest is 1910616 − 910616 = 1000000, so the argument 100
        // counts in ten thousands. 1910616 / 360 ≈ 5307.27, so the monthly figure is the payment
        // without its fraction.
        CalculatorModel model = MathUtil.INSTANCE.calculatorInterest(0.049, 30, 100);
        assertEquals(5307, model.getMonthProvide());
        assertEquals(910616, model.getTotalInterest());
        assertEquals(1910616, model.getTotalAmount());
        List<RepaymentModel> rows = model.getDataList();
        assertEquals(360, rows.size());
        for (RepaymentModel row : rows) {
            // A tolerance of 1 allows each part to be rounded on its own. In the last row, 5286 +
            // 22 is 5308 against 5307.
            assertEquals(row.getMonthlyAmount(), row.getMonthPrincipal() + row.getMonthInterest(), 1);
        }

        RepaymentAdapter adapter = new RepaymentAdapter(context, rows);
        assertEquals(360, adapter.getItemCount());
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        RepaymentAdapter.RepaymentViewHolder holder = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(holder, 0);
        // Remaining is the total less the payments made so far: 1910616 − 5307 = 1905309 after the
        // first payment, and 0 after the 360th.
        assertEquals("1905309", holder.getRemainView().getText().toString());
        adapter.onBindViewHolder(holder, 359);
        assertEquals("360", holder.getPeriodView().getText().toString());
        assertEquals("5307", holder.getAmountView().getText().toString());
        assertEquals("5286", holder.getPrincipalView().getText().toString());
        assertEquals("22", holder.getInterestView().getText().toString());
        assertEquals("0", holder.getRemainView().getText().toString());
        assertEquals(0, new RepaymentAdapter(context, null).getItemCount());
    }

    @Test
    public void nativeAdCacheServesItsBatchThenLoadsAnother() {
        List<NativeExpressADView> served = new ArrayList<>();
        NativeAdFactory.AdLoadListener listener = served::add;
        // the cache is static: empty what an earlier test left, until a call starts a load
        do {
            served.clear();
            NativeAdFactory.INSTANCE.loadAd(context, listener);
        } while (!served.isEmpty());
        // Idling the main looper delivers the finished load's first view to the waiting listener.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, served.size());
        for (int n = 0; n < 5; n++) {
            NativeAdFactory.INSTANCE.loadAd(context, listener);
        }
        // Five more calls are served at once from the cache, so one load yields six distinct
        // views: one for the waiting caller and five kept.
        assertEquals(6, new HashSet<>(served).size());
        NativeAdFactory.INSTANCE.loadAd(context, listener);
        // The seventh call finds the cache empty and gets nothing until the next load finishes.
        assertEquals(6, served.size());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(7, new HashSet<>(served).size());

        // two callers that find the cache empty each get a view
        for (int n = 0; n < 6; n++) {
            NativeAdFactory.INSTANCE.loadAd(context, listener);
        }
        List<NativeExpressADView> other = new ArrayList<>();
        NativeAdFactory.INSTANCE.loadAd(context, other::add);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(13, new HashSet<>(served).size());
        assertEquals(1, other.size());
    }

    private EditText input(String filterType) {
        InputLayout layout = new InputLayout(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.filterType, filterType).build());
        return layout.findViewById(R.id.mInputEditText);
    }

    /** Clears the field, then types each key. */
    private static String type(EditText edit, String... keys) {
        // append goes through the field's input filters, so each key is a separate insertion that
        // they may refuse. A key such as "99" counts as one insertion.
        edit.getText().clear();
        for (String key : keys) {
            edit.getText().append(key);
        }
        return edit.getText().toString();
    }

    @Test
    public void decimalFilterKeepsFourDecimalsAndValuesBelowTenThousand() {
        EditText edit = input("1");
        assertEquals("12.3456", type(edit, "1", "2", ".", "3", "4", "5", "6", "7"));
        assertEquals("9999", type(edit, "99", "99"));
        // 99999 would reach ten thousand, so the whole second key is refused rather than cut to
        // fit.
        assertEquals("99", type(edit, "99", "999"));
        assertEquals("99.", type(edit, "99", "."));
        // A single insertion of 10000 into the empty field is kept, and only the extra digit is
        // refused.
        assertEquals("10000", type(edit, "10000", "1"));
        assertEquals("1234", type(edit, "1", "2", "3", "4", "5"));
    }

    @Test
    public void maxValueFilterKeepsUpToOneHundredAndRejectsNonNumbers() {
        EditText edit = input("2");
        // The fourth digit would make 1000, which is over one hundred, so it is refused.
        assertEquals("100", type(edit, "1", "0", "0", "0"));
        assertEquals("10", type(edit, "10", "1"));
        assertEquals("12", type(edit, "12", "."));
        // a selected digit typed over
        edit.getText().replace(0, 1, "3");
        assertEquals("32", edit.getText().toString());
    }
}
