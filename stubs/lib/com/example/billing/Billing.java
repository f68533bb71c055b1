// Stand-in for a payment service: no payment can be made here, so every order comes back unpaid,
// unless a test has set the answer with setAnswerForTests.
package com.example.billing;

public class Billing {
	private static boolean answerForTests = false;

	/** For tests only: the answer that later calls of pay give. */
	public static void setAnswerForTests(boolean paid) {
		answerForTests = paid;
	}

	/** Asks for payment of one order; true when the service reports it paid. */
	public static boolean pay(String orderId, String subject, String price) {
		return answerForTests;
	}
}
