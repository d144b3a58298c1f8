package com.vivo.favorite.base.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Calendar;

public class DeviceUtils2AgeTest {

    @Test
    public void ageCountsOnlyPassedBirthdays() {
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        String notYet = String.format("%04d-%02d-%02d", year - 30,
                tomorrow.get(Calendar.MONTH) + 1, tomorrow.get(Calendar.DAY_OF_MONTH));
        String today = String.format("%04d-%02d-%02d", year - 30,
                now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
        if (tomorrow.get(Calendar.YEAR) == year) {
            assertEquals(29, DeviceUtils2.getAge(notYet));
        }
        assertEquals(30, DeviceUtils2.getAge(today));
        assertEquals(-1, DeviceUtils2.getAge("not a date"));
    }

    @Test
    public void ageFromIdNumberReadsBirthDigits() {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        String id = "110101" + (year - 20) + "0101" + "0017";
        assertEquals(20, DeviceUtils2.ageFromIdNumber(id));
        assertEquals(-1, DeviceUtils2.ageFromIdNumber("123"));
    }
}
