package com.vivo.favorite.persondata.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CredentialUtilsTest {

    @Test
    public void chineseNamesSplitAfterTheSurnameAndJoinBack() {
        assertEquals("张", CredentialUtils.splitFirstName("张三丰", true));
        assertEquals("三丰", CredentialUtils.splitLastName("张三丰", true));
        // A compound surname keeps both characters.
        assertEquals("欧阳", CredentialUtils.splitFirstName("欧阳修文", true));
        assertEquals("修文", CredentialUtils.splitLastName("欧阳修文", true));
        assertEquals("欧阳修文", CredentialUtils.joinName("欧阳", "修文", true));
        assertEquals("ZHANG SAN", CredentialUtils.joinName("ZHANG", "SAN", false));
        assertEquals("SAN", CredentialUtils.splitLastName("ZHANG SAN", false));
    }

    @Test
    public void datesArePickedFormattedAndOrdered() {
        // The picker month is 0-based.
        assertEquals("1985.07.20", CredentialUtils.formatDate(1985, 6, 20));
        assertTrue(CredentialUtils.isBefore("2020.01.01", "2030.01.01"));
        assertFalse(CredentialUtils.isBefore("2030.01.01", "2030.01.01"));
        assertTrue(CredentialUtils.isNotAfter("2030.01.01", "2030.01.01"));
        assertFalse(CredentialUtils.isValidDateRange("2031.01.01", "2030.01.01"));
        assertTrue(CredentialUtils.isAfterToday("2999.01.01"));
        assertFalse(CredentialUtils.isAfterToday("1999.01.01"));
        assertEquals("1990.03.07", CredentialUtils.getBirthDateFromIdNumber("110101199003070011"));
    }

    @Test
    public void validityPeriodRoundTrips() {
        String period = CredentialUtils.joinValidityPeriod("2020.01.01", "2030.01.01");
        assertArrayEquals(new String[]{"2020.01.01", "2030.01.01"}, CredentialUtils.splitValidityPeriod(period));
        assertArrayEquals(new String[]{"", ""}, CredentialUtils.splitValidityPeriod(""));
    }
}
