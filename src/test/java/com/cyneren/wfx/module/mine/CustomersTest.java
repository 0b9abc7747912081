/*
 * Walks from the mine tab into the customer screens, using MineHost.await to wait for each load
 * instead of fixed pumps. The customer list comes from the CustomerDao cache that the login fills,
 * and the search filters that list. Setting a default address and deleting a customer write back
 * to the Standin customers data that the assertions read. The second test feeds an unparsable
 * customers reply and checks that the app does not crash.
 */
package com.cyneren.wfx.module.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.cyneren.wfx.AppHost;
import com.cyneren.wfx.AppTestRunner;
import com.cyneren.wfx.R;
import com.cyneren.wfx.db.CustomerDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import standin.Standin;

/** My customers: the list the login cached, searching it, a customer's detail and default address, deleting one. */
@RunWith(AppTestRunner.class)
public class CustomersTest {

    @Before
    public void reset() {
        AppHost.freshInstall();
    }

    @Test
    public void customersListDetailAndDelete() {
        Activity main = MineHost.mineTab();
        // The login fills the local cache asynchronously. Waiting for two rows in CustomerDao
        // before opening the list avoids reading an empty cache.
        assertTrue(MineHost.await(() -> new CustomerDao().findAllMemberBean().getCount() == 2));
        Activity customers = MineHost.open(main, R.id.layout_my_customer);
        assertTrue(MineHost.await(() -> AppHost.visibleText(customers).contains("老顾客")));
        assertTrue(AppHost.visibleText(customers).contains("陈明"));

        Activity search = MineHost.open(customers, R.id.layout_search_input);
        ((EditText) MineHost.find(search.findViewById(R.id.searchView), v -> v instanceof EditText)).setText("陈");
        assertTrue(MineHost.await(() -> AppHost.visibleText(search).contains("小陈")));
        assertFalse(AppHost.visibleText(search).contains("王阿姨"));

        ListView list = (ListView) customers.findViewById(R.id.lv_member);
        // Position 0 is 陈明, customer 80002. The later delete of position 0 removes 陈明 and marks
        // 80002 as deleted.
        list.performItemClick(null, 0, 0);
        Activity detail = AppHost.nextActivity(10000);
        assertTrue(detail instanceof CustomerDetailActivity);
        assertTrue(MineHost.await(() -> AppHost.visibleText(detail).contains("收货地址(2)")));
        assertTrue(AppHost.visibleText(detail).contains("13700137002"));
        Activity addresses = MineHost.open(detail, R.id.customerAddressTv);
        assertTrue(MineHost.await(() -> AppHost.visibleText(addresses).contains("东直门内大街 5 号")));
        ((ListView) addresses.findViewById(R.id.sp_listView)).performItemClick(null, 1, 0);
        assertTrue(MineHost.await(() -> Standin.get("$.customers[customer_id='80002'].address_arr[addr_id='81003'].default_tag").equals("[1]")));
        assertEquals("[0]", Standin.get("$.customers[customer_id='80002'].address_arr[addr_id='81002'].default_tag"));

        // The long-click listener is called directly with a null view. The delete button used next
        // lives in the dialog this opens.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_delete).performClick();
        assertTrue(MineHost.await(() -> ShadowToast.showedToast("删除成功")));
        assertEquals("[1]", Standin.get("$.customers[customer_id='80002'].deleted"));
        // Only the deleted customer leaves the list; 老顾客 stays.
        assertTrue(MineHost.await(() -> !AppHost.visibleText(customers).contains("陈明")));
        assertTrue(AppHost.visibleText(customers).contains("老顾客"));
    }

    @Test
    public void unreadableCustomersReplyIsNoCrash() {
        // the shop's only listed customer (the stand-in sorts the list by it) has an update time that is no number
        Standin.put("$.customers[customer_id='80002'].deleted", "1");
        // The value is stored as a quoted string rather than a number.
        Standin.put("$.customers[customer_id='80001'].updated_at", "\"昨天\"");
        Activity main = MineHost.mineTab();
        Activity customers = MineHost.open(main, R.id.layout_my_customer);
        AppHost.pump(2000);
        // After the pump, the list must not show 王阿姨.
        assertFalse(AppHost.visibleText(customers).contains("王阿姨"));
        // the app's crash handler (the IM SDK's) got no uncaught exception
        assertEquals("[]", String.valueOf(ShadowLog.getLogsForTag("RongExceptionHandler")));
    }
}
