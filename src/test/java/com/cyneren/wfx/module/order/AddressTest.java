/*
 * Opens the address manager from the order main screen and waits for the list to show. It then
 * taps the second address and waits until Standin records that address as the default.
 */
package com.cyneren.wfx.module.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.cyneren.wfx.AppHost;
import com.cyneren.wfx.AppTestRunner;
import com.cyneren.wfx.R;
import com.cyneren.wfx.logic.UiHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.Standin;

/** The user's own receiver addresses: listed, and a tap makes one the default. */
@RunWith(AppTestRunner.class)
public class AddressTest {

    @Before
    public void reset() {
        AppHost.freshInstall();
    }

    @Test
    public void tappedAddressBecomesTheDefault() {
        UiHelper.startAddressManager(OrderHost.main());
        Activity addresses = AppHost.nextActivity(3000);
        // The wait returns the screen text once 建国路 88 号 shows. The second address, 天目山路 8 号, must
        // be in that text too.
        assertTrue(OrderHost.await(addresses, "建国路 88 号").contains("天目山路 8 号"));
        ListView list = (ListView) addresses.findViewById(R.id.sp_listView);
        list.performItemClick(list.getChildAt(1), 1, 1);
        // default_tag across all addresses becomes [0,1]: the tapped second address is now the
        // default and the first one is cleared. The wait's result is not checked, so the assertion
        // after it catches a timeout.
        OrderHost.await(() -> "[0,1]".equals(Standin.get("$.addresses.default_tag")));
        assertEquals("[0,1]", Standin.get("$.addresses.default_tag"));
    }
}
