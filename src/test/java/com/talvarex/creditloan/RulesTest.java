/*
 * Plain JUnit checks, run without the Android runtime, that call the CommonUtils field validators,
 * CalculateUtils and the Des3 encode and decode pair directly with fixed inputs. The only shared
 * state is the JVM default Locale, which one test changes and then restores.
 */
package com.talvarex.creditloan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.talvarex.creditloan.utils.CalculateUtils;
import com.talvarex.creditloan.utils.CommonUtils;
import com.talvarex.creditloan.utils.Des3;

import org.junit.Test;

import java.util.Locale;

/** The field rules the forms check, the repayment figures, and the Des3 encoding the requests, passwords and answers use. */
public class RulesTest {

	@Test
	public void mobileAndLandline() {
		assertTrue(CommonUtils.isMobile("13812345678"));
		assertFalse(CommonUtils.isMobile("12812345678"));
		assertFalse(CommonUtils.isMobile("1381234567"));
		assertTrue(CommonUtils.isPhoneNumberValid("010-12345678"));
		assertFalse(CommonUtils.isPhoneNumberValid("10-12345678"));
	}

	@Test
	public void idCardCheckDigit() {
		assertTrue(CommonUtils.isIDCard("11010519491231002X"));
		assertTrue(CommonUtils.isIDCard("11010519491231002x"));
		// This uses the same 17 leading digits with a final 1 in place of X, and it fails. So the
		// last character is checked against the first seventeen, not only its form. A lower-case x
		// passes as well.
		assertFalse(CommonUtils.isIDCard("110105194912310021"));
		assertFalse(CommonUtils.isIDCard("11010519491231002"));
	}

	@Test
	public void namesAndAddresses() {
		assertTrue(CommonUtils.isChineseName("张三"));
		assertFalse(CommonUtils.isChineseName("张"));
		assertFalse(CommonUtils.checkNameChese("张san"));
		assertTrue(CommonUtils.isSupportedAddress("北京市海淀区中关村大街1号"));
		assertFalse(CommonUtils.isSupportedAddress("<script>"));
	}

	@Test
	public void repaymentFiguresKeepTheirPointOnAnyDevice() {
		Locale device = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY); // a device that writes decimals with a comma
		try {
			assertEquals(584.65, Double.parseDouble(new CalculateUtils(3, 550).getTotalRepayment()), 0);
		} finally {
			// Locale.setDefault is JVM-wide, so the finally block restores the device locale even
			// when the assertion fails. This keeps later tests in the same JVM unaffected.
			Locale.setDefault(device);
		}
	}

	@Test
	public void des3RoundTrip() {
		String text = "{\"password_\":\"密码abc123\"}";
		String encoded = Des3.encode(text);
		assertNotEquals(text, encoded);
		assertEquals(text, Des3.decode(encoded));
		// CommonUtils.parse also accepts the Des3 text and gives back the plain JSON.
		assertEquals(text, CommonUtils.parse(encoded));
	}
}
