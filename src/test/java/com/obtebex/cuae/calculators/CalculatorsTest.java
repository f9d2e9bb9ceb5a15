package com.obtebex.cuae.calculators;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.obtebex.cuae.R;
import com.obtebex.cuae.host.AppHost;
import com.obtebex.cuae.ui.plugin.calculator.CalculatorListFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The calculators from the menu: the list of the manifest's calculators, each calculator opened from
 * its row, computing from what is typed. Expected figures are worked out by hand in the comments.
 */
@RunWith(RobolectricTestRunner.class)
public class CalculatorsTest {

	// rows of the list, in the manifest's priority order
	private static final int SIMPLE = 0, TIP = 1, LOAN = 2, AUTO_LOAN = 3, AMORTIZATION = 4, MORTGAGE = 5;

	@Rule
	public final AppHost host = new AppHost();
	private View screen;

	@Test
	public void listInPriorityOrderAndSimpleCalculator() throws Exception {
		start();
		assertEquals("Calculators\n- Calculator\n- Tip Calculator\n- Loan Calculator\n- Auto Loan Calculator\n"
				+ "- Loan Amortization Calculator\n- Mortgage Payment Calculator\n",
				AppHost.texts(host.content().getView()));
		open(SIMPLE);
		// 12 × 3 = 36
		press(R.id.simpleCalculator_button_one, R.id.simpleCalculator_button_two,
				R.id.simpleCalculator_button_multiply, R.id.simpleCalculator_button_three,
				R.id.simpleCalculator_button_equals);
		assertEquals("36.0", text(R.id.simpleCalculator_textView_number));
		// a digit after a result starts a new number
		press(R.id.simpleCalculator_button_two);
		assertEquals("2", text(R.id.simpleCalculator_textView_number));
		// ± before the first digit keeps its sign: -5 − 2 = -7
		press(R.id.simpleCalculator_button_clear, R.id.simpleCalculator_button_sign,
				R.id.simpleCalculator_button_five, R.id.simpleCalculator_button_subtract,
				R.id.simpleCalculator_button_two, R.id.simpleCalculator_button_equals);
		assertEquals("-7.0", text(R.id.simpleCalculator_textView_number));
	}

	@Test
	public void tip() throws Exception {
		start();
		open(TIP);
		type(R.id.tipCalculator_editText_amount, "40");
		press(R.id.tipCalculator_button_fifteenPercent);
		// 40 × 15 / 100 = 6
		assertEquals("Tip: $6.00", text(R.id.tipCalculator_textView_tip));
	}

	@Test
	public void loanPayment() throws Exception {
		start();
		open(LOAN);
		type(R.id.loanCalculator_editText_amount, "10000");
		type(R.id.loanCalculator_editText_interestRate, "6");
		type(R.id.loanCalculator_editText_term, "5");
		press(R.id.loanCalculator_button_calculate);
		// r = 0.06 / 12 = 0.005, n = 5 × 12 = 60: 1.005^60 = 1.348850, 10000 × 0.005 / (1 − 1 / 1.348850)
		// = 50 / 0.258628 = 193.328; paid 193.328 × 60 = 11599.68, interest 1599.68
		assertEquals("193.33", text(R.id.loanCalculator_editText_payment));
		assertEquals("Payment: $193.33", text(R.id.loanCalculator_textView_payment));
		assertEquals("Total paid: $11,599.68", text(R.id.loanCalculator_textView_totalPaid));
		assertEquals("Total interest: $1,599.68", text(R.id.loanCalculator_textView_totalInterest));
	}

	@Test
	public void loanAmortizationWithSchedule() throws Exception {
		start();
		open(AMORTIZATION);
		type(R.id.loanAmortization_editText_amount, "10000");
		type(R.id.loanAmortization_editText_interestRate, "6");
		((Spinner) screen.findViewById(R.id.loanAmortization_spinner_term)).setSelection(0); // 1 year
		((CheckBox) screen.findViewById(R.id.loanAmortization_checkBox_showSchedule)).setChecked(true);
		press(R.id.loanAmortization_button_calculate);
		// r = 0.005, n = 12: 1.005^12 = 1.061678, 10000 × 0.005 × 1.061678 / 0.061678 = 860.66;
		// interest 860.664 × 12 − 10000 = 327.97
		assertEquals("Payment: $860.66", text(R.id.loanAmortization_textView_monthlyPayment));
		assertEquals("Total interest: $327.97", text(R.id.loanAmortization_textView_totalInterest));
		// the header and one row a payment; first row: interest 10000 × 0.005 = 50,
		// principal 860.66 − 50 = 810.66, balance 10000 − 810.66 = 9189.34
		LinearLayout schedule = (LinearLayout) screen.findViewById(R.id.loanAmortization_layout_schedule);
		assertEquals(13, schedule.getChildCount());
		assertEquals("1\n$50.00\n$810.66\n$9,189.34\n", AppHost.texts(schedule.getChildAt(1)));
	}

	@Test
	public void mortgagePayment() throws Exception {
		start();
		open(MORTGAGE);
		type(R.id.mortgagePayment_editText_amount, "200000");
		type(R.id.mortgagePayment_editText_interestRate, "6");
		type(R.id.mortgagePayment_editText_term, "360");
		press(R.id.mortgagePayment_button_calculate);
		// r = 0.005, n = 360: 1.005^360 = 6.022575, 200000 × 0.005 / (1 − 1 / 6.022575)
		// = 1000 / 0.833958 = 1199.10; paid 1199.101 × 360 = 431676.38
		assertEquals("1199.1", text(R.id.mortgagePayment_editText_payment));
		assertEquals("Payment: $1,199.10", text(R.id.mortgagePayment_textView_payment));
		assertEquals("Total paid: $431,676.38", text(R.id.mortgagePayment_textView_totalPaid));
	}

	@Test
	public void autoLoanPayment() throws Exception {
		start();
		open(AUTO_LOAN);
		type(R.id.autoLoanCalculator_editText_amount, "20000");
		type(R.id.autoLoanCalculator_editText_interestRate, "6");
		((Spinner) screen.findViewById(R.id.autoLoanCalculator_spinner_term)).setSelection(4); // 60 months
		press(R.id.autoLoanCalculator_button_calculate);
		// r = 0.005, n = 60: 20000 × 0.005 / 0.258628 = 386.656; paid × 60 = 23199.36
		assertEquals("386.66", text(R.id.autoLoanCalculator_editText_payment));
		assertEquals("60", text(R.id.autoLoanCalculator_textView_numberOfPayments));
		assertEquals("$386.66", text(R.id.autoLoanCalculator_textView_payment));
		assertEquals("$23,199.36", text(R.id.autoLoanCalculator_textView_totalPaid));
		assertEquals("$3,199.36", text(R.id.autoLoanCalculator_textView_totalInterest));
	}

	@Test
	public void solvesForTheEmptyField() throws Exception {
		start();
		open(LOAN);
		// term, bi-weekly: r = 0.06 / 26, 89.13 pays 10000 off in ln(89.13 / (89.13 − 10000 r)) / ln(1 + r)
		// = 129.99 → 130 payments = 5 years; paid 89.13 × 130 = 11586.90
		type(R.id.loanCalculator_editText_amount, "10000");
		type(R.id.loanCalculator_editText_interestRate, "6");
		type(R.id.loanCalculator_editText_payment, "89.13");
		((Spinner) screen.findViewById(R.id.loanCalculator_spinner_frequency)).setSelection(1);
		press(R.id.loanCalculator_button_calculate);
		assertEquals("5.0", text(R.id.loanCalculator_editText_term));
		assertEquals("Total paid: $11,586.90", text(R.id.loanCalculator_textView_totalPaid));
		// rate, monthly: 193.33 over 60 payments on 10000 is 6% (see loanPayment)
		type(R.id.loanCalculator_editText_interestRate, "");
		type(R.id.loanCalculator_editText_term, "5");
		type(R.id.loanCalculator_editText_payment, "193.33");
		((Spinner) screen.findViewById(R.id.loanCalculator_spinner_frequency)).setSelection(0);
		press(R.id.loanCalculator_button_calculate);
		assertEquals("6", text(R.id.loanCalculator_editText_interestRate));

		back();
		open(MORTGAGE);
		// amount: 1199.10 × (1 − 1 / 1.005^360) / 0.005 = 1199.10 × 0.833958 / 0.005 = 199999.82
		type(R.id.mortgagePayment_editText_interestRate, "6");
		type(R.id.mortgagePayment_editText_term, "360");
		type(R.id.mortgagePayment_editText_payment, "1199.10");
		press(R.id.mortgagePayment_button_calculate);
		assertEquals("199999.82", text(R.id.mortgagePayment_editText_amount));
		// term, bi-weekly: 553.17 pays 200000 at 6% off in 779.98 → 780 payments = 780 × 12 / 26 = 360 months
		type(R.id.mortgagePayment_editText_amount, "200000");
		type(R.id.mortgagePayment_editText_term, "");
		type(R.id.mortgagePayment_editText_payment, "553.17");
		((Spinner) screen.findViewById(R.id.mortgagePayment_spinner_frequency)).setSelection(1);
		press(R.id.mortgagePayment_button_calculate);
		assertEquals("360.0", text(R.id.mortgagePayment_editText_term));

		back();
		open(AUTO_LOAN);
		// rate: 386.66 over 60 months on 20000 is 6% (see autoLoanPayment); with 50 extra, 436.66 pays it off
		// in ln(436.66 / (436.66 − 100)) / ln(1.005) = 52.15 → 52 payments, 436.66 × 52 = 22706.32 paid,
		// interest 2706.32, saving (386.66 × 60 − 20000) − 2706.32 = 3199.60 − 2706.32 = 493.28
		type(R.id.autoLoanCalculator_editText_amount, "20000");
		type(R.id.autoLoanCalculator_editText_payment, "386.66");
		type(R.id.autoLoanCalculator_editText_extraPayment, "50");
		((Spinner) screen.findViewById(R.id.autoLoanCalculator_spinner_term)).setSelection(4);
		press(R.id.autoLoanCalculator_button_calculate);
		assertEquals("6", text(R.id.autoLoanCalculator_editText_interestRate));
		assertEquals("52", text(R.id.autoLoanCalculator_textView_extraNumberOfPayments));
		assertEquals("$22,706.32", text(R.id.autoLoanCalculator_textView_extraTotalPaid));
		assertEquals("$493.28", text(R.id.autoLoanCalculator_textView_savingInterestValue));
	}

	@Test
	public void emptyOrInvalidFieldsGiveTheMessage() throws Exception {
		start();
		String missing = "Please fill in the missing fields:";
		open(TIP);
		type(R.id.tipCalculator_editText_amount, ".");
		press(R.id.tipCalculator_button_tenPercent);
		assertEquals(missing + "\nLoan amount", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(R.id.tipCalculator_textView_tip));

		back();
		open(LOAN);
		type(R.id.loanCalculator_editText_amount, "10000");
		type(R.id.loanCalculator_editText_term, "5");
		press(R.id.loanCalculator_button_calculate);
		assertEquals(missing + "\nInterest rate\nPayment", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(R.id.loanCalculator_textView_payment));
		type(R.id.loanCalculator_editText_interestRate, ".");
		press(R.id.loanCalculator_button_calculate);
		assertEquals("Invalid data", ShadowToast.getTextOfLatestToast());

		back();
		open(AUTO_LOAN);
		type(R.id.autoLoanCalculator_editText_interestRate, "6");
		press(R.id.autoLoanCalculator_button_calculate);
		assertEquals(missing + "\nLoan amount\nPayment", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(R.id.autoLoanCalculator_textView_payment));

		back();
		open(AMORTIZATION);
		press(R.id.loanAmortization_button_calculate);
		assertEquals("Loan amount is required.", ShadowToast.getTextOfLatestToast());
		type(R.id.loanAmortization_editText_amount, "10000");
		type(R.id.loanAmortization_editText_interestRate, ".");
		press(R.id.loanAmortization_button_calculate);
		assertEquals("Interest rate is required.", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(R.id.loanAmortization_textView_monthlyPayment));
	}

	/** Starts the app (skipping the user-data prompt) and opens the calculator list from the menu link. */
	private void start() throws Exception {
		host.startServers().startPastPrompt();
		host.open("cuae://calculators");
		listed();
	}

	/** Waits until the calculator list shows its rows. */
	private ListView listed() {
		CalculatorListFragment list = host.content(CalculatorListFragment.class);
		AppHost.idleUntil(() -> list.getListAdapter() != null && list.getListAdapter().getCount() == 6, 10000);
		return list.getListView();
	}

	/** Taps a row of the list and waits for its calculator. */
	private void open(int row) {
		AppHost.clickRow(listed(), row);
		AppHost.idleUntil(() -> !(host.content() instanceof CalculatorListFragment)
				&& host.content().getView() != null, 5000);
		screen = host.content().getView();
	}

	private void back() {
		host.landing.get().getSupportFragmentManager().popBackStackImmediate();
		AppHost.idle(100);
	}

	private void type(int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	private void press(int... ids) {
		for (int id : ids) {
			screen.findViewById(id).performClick();
		}
		AppHost.idle(50);
	}

	private String text(int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
