/*
 * Formats numbers for display and works out an equal-instalment loan schedule. calculatorInterest
 * takes the loan amount in units of 10,000 and builds one RepaymentModel per month. It wraps the
 * totals and that list in a CalculatorModel. Running sums stay in double, and amounts are rounded
 * to whole units only as they are stored.
 */
package com.brivivio.ratecalculator.util;

import com.brivivio.ratecalculator.model.CalculatorModel;
import com.brivivio.ratecalculator.model.RepaymentModel;

import java.text.DecimalFormat;
import java.util.ArrayList;

public final class MathUtil {

    public static final MathUtil INSTANCE = new MathUtil();

    private MathUtil() {
    }

    public final String parseRateResult(double f) {
        // "0.00" always shows two decimals: 3.14159 gives "3.14" and 5 gives "5.00". DecimalFormat
        // rounds half-even by default, so 0.125 gives "0.12".
        DecimalFormat df = new DecimalFormat("0.00");
        String result = df.format(f);
        return result;
    }

    public final String parseRateResult(float f) {
        DecimalFormat df = new DecimalFormat("0.00");
        String result = df.format((double) f);
        return result;
    }

    public final String parseFloat(float f) {
        // Four decimals: 0.049 gives "0.0490".
        DecimalFormat df = new DecimalFormat("0.0000");
        String result = df.format((double) f);
        return result;
    }

    public final long roundDouble(double d) {
        // Math.round rounds halves upward: 2.5 gives 3 and -2.5 gives -2.
        return Math.round(d);
    }

    /**
     * 计算利息（等额本息）
     *
     * @param annualRate 年利率
     * @param loanCount  贷款年限
     * @param loanAmount 贷款总额（万元）
     */
    public final CalculatorModel calculatorInterest(double annualRate, double loanCount, double loanAmount) {
        ArrayList<RepaymentModel> list = new ArrayList<>();
        // The annual rate is divided by 12 here. It must be non-zero, because at
        // zero the denominator (1+r)^n - 1 is 0.
        double rate = annualRate / 12;
        // For example 30 years gives 360 payments; the loop below runs while month is at most this
        // count.
        double months = loanCount * 12;
        // Converts units of 10,000 to a plain amount: 100 becomes 1,000,000.
        double principal = loanAmount * 10000;
        // Annuity formula P·r·(1+r)^n / ((1+r)^n − 1). With P = 1,000,000, an annual rate of 0.049
        // and n = 360: r ≈ 0.0040833 and (1+r)^360 ≈ 4.3367, so the payment is about 5,307.
        double monthlyPayment = rate * principal * Math.pow(1 + rate, months) /
                (Math.pow(1 + rate, months) - 1);
        // 360 × 5,307.27 − 1,000,000 gives about 910,616 interest.
        double totalInterest = months * monthlyPayment - principal;
        double remainingInterest = totalInterest;
        double repaidPrincipal = 0.0D;

        for (int month = 1; month <= months; month++) {
            double base = principal * rate;
            // The principal share grows each month by a factor of (1+r). In month 1 it is 4,083.33
            // / 3.3367 ≈ 1,223.8.
            double principalPart = base * Math.pow(1 + rate, month - 1) /
                    (Math.pow(1 + rate, months) - 1);
            // Interest share is the rest of the payment, so principalPart plus interestPart equals
            // monthlyPayment up to floating error. In month 1 it is P·r ≈ 4,083.33.
            double interestPart = base * (Math.pow(1 + rate, months) -
                    Math.pow(1 + rate, month - 1)) / (Math.pow(1 + rate, months) - 1);
            repaidPrincipal = repaidPrincipal + principalPart;
            remainingInterest -= interestPart;
            long cm = roundDouble(monthlyPayment);
            long rp = roundDouble(principalPart);
            long ip = roundDouble(interestPart);
            // Balance is unpaid principal plus interest not yet paid; both reach about 0 after the
            // last month.
            long bm = roundDouble(principal - repaidPrincipal + remainingInterest);

            list.add(new RepaymentModel(month, cm, rp, ip, bm));
        }

        // The second field is always 0. The total repaid is principal plus total interest.
        return new CalculatorModel(roundDouble(monthlyPayment), 0L, roundDouble(totalInterest), roundDouble(principal + totalInterest), list);
    }
}
