package com.torviria.widget.address.dialog.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.util.ArrayMap;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import addressdata.AddressDataLoader;
import addressdata.AddressItem;
import addressdialog.DataModel;

@RunWith(RobolectricTestRunner.class)
public class AddressViewModelTest {
    private String[] picked;
    private AddressViewModel viewModel;
    private AddressItem province;
    private AddressItem city;
    private AddressItem district;
    private AddressItem lonelyCity;

    private final DataModel model = new DataModel() {
        @Override
        public void onTabsChanged(List<String> tabs, int current) {
        }

        @Override
        public void onShowLevel(int level, ArrayMap<String, List<AddressItem>> items) {
        }

        @Override
        public void onSelectionComplete(String[] address) {
            picked = address;
        }
    };

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        district = new AddressItem("Nanshan", null);
        city = new AddressItem("Shenzhen", AddressDataLoader.byLetter(Arrays.asList(district)));
        lonelyCity = new AddressItem("Macau", null);
        province = new AddressItem("Guangdong", AddressDataLoader.byLetter(Arrays.asList(city, lonelyCity)));
        viewModel = new AddressViewModel(context, model, 3);
        viewModel.loadData(new String[0], AddressDataLoader.byLetter(Arrays.asList(province)), new String[0]);
    }

    @Test
    public void pickingEveryLevelReportsTheFullAddress() {
        viewModel.selectAddress(0, province);
        assertNull(picked);
        viewModel.selectAddress(1, city);
        assertNull(picked);
        viewModel.selectAddress(2, district);
        assertArrayEquals(new String[]{"Guangdong", "Shenzhen", "Nanshan"}, picked);
    }

    @Test
    public void aPlaceWithoutChildrenEndsTheAddressEarly() {
        viewModel.selectAddress(0, province);
        viewModel.selectAddress(1, lonelyCity);
        assertEquals(2, picked.length);
        assertArrayEquals(new String[]{"Guangdong", "Macau"}, picked);
    }
}
