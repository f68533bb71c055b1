/*
 * Pins the exact string strtostr returns for one input that mixes layout codes with text, so any
 * change to a code's replacement fails here.
 */
package com.example.textview;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The question texts arrive with numeric layout codes that StrReplace turns into HTML. */
public class StrReplaceTest {

	@Test
	public void layoutCodesBecomeHtmlAndPlainParagraphsVanish() {
		String out = new StrReplace().strtostr("090990甲090880090991乙090880090970丙090860丁090920");
		assertEquals("甲<p style=text-align: center;>乙<br/>丙\t丁<br>", out);
	}
}
