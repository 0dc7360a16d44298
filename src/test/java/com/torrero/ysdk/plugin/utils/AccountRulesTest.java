/*
 * Checks the plugin's input rules and its saved-account list directly, with no screens: phone,
 * password, account, ID-card and email formats, and how Account stores logins in the app's
 * context.
 */
package com.torrero.ysdk.plugin.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.torrero.ysdk.plugin.model.Account;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import testhost.AppTest;

@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest extends AppTest {

    @Test
    public void phoneNumbersAreElevenDigitsStartingWith13To19() {
        assertTrue(PhoneFormatCheckUtils.isPhoneLegal("13912345678"));
        // The 12 prefix is outside 13 to 19; the next two numbers fail on having ten digits and on
        // holding a letter.
        assertFalse(PhoneFormatCheckUtils.isPhoneLegal("12912345678"));
        assertFalse(PhoneFormatCheckUtils.isPhoneLegal("1391234567"));
        assertFalse(PhoneFormatCheckUtils.isPhoneLegal("1391234567a"));
        // Masking keeps the first three and last four digits.
        assertEquals("139****5678", StringUtils.getStarPhone("13912345678"));
    }

    @Test
    public void passwordsAndAccountsAreSixToTwelveLettersOrDigits() {
        assertTrue(YTextUtils.isPWDEffect("abc123"));
        assertTrue(YTextUtils.isAccountEffect("ABCdef123456"));
        // Lengths 5 and 13 fall either side of 6 to 12, and a space or null is refused too.
        assertFalse(YTextUtils.isPWDEffect("abc12"));
        assertFalse(YTextUtils.isPWDEffect("abc1234567890"));
        assertFalse(YTextUtils.isAccountEffect("abc 123"));
        assertFalse(YTextUtils.isPWDEffect(null));
    }

    @Test
    public void idCardsNeedAValidDateAndCheckDigitAndEmailsAnAtAndADomain() {
        assertTrue(StringUtils.checkIdCard("11010519491231002X"));
        // Against the valid number above, this one changes only the check digit, and the next puts
        // 13 in the month.
        assertFalse(StringUtils.checkIdCard("110105194912310021"));
        assertFalse(StringUtils.checkIdCard("110105194913310020"));
        assertTrue(StringUtils.isEmail("a.b@example.com"));
        // A domain without a dot is refused.
        assertFalse(StringUtils.isEmail("a.b@example"));
    }

    @Test
    public void theSavedAccountListKeepsEachAccountOnceNewestFirstAndPhonesApart() {
        Context context = RuntimeEnvironment.getApplication();
        Account.saveAccount(context, "player1", "p1");
        Account.saveAccount(context, "13912345678", "p2");
        // Saving player1 again replaces its password with p3 and moves it to the front, so the
        // list holds two entries. Only the number-like account appears in the phone list.
        Account.saveAccount(context, "player1", "p3");
        List<Account> list = Account.getAccountList(context);
        assertEquals(2, list.size());
        assertEquals("player1", list.get(0).getAccount());
        assertEquals("p3", list.get(0).getPassword());
        assertEquals(1, Account.getPhoneAccountList(context).size());
        assertEquals("13912345678", Account.getPhoneAccountList(context).get(0).getAccount());
    }
}
