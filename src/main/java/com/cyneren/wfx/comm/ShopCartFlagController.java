package com.cyneren.wfx.comm;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.cyneren.wfx.db.ShoppingCartDao;

/**
 * The badge on a cart icon: counts the cart's entries off the main thread and shows the number
 * (a TextView badge) or just a dot (any other view); hidden while the cart is empty.
 */
public class ShopCartFlagController {

    private final View flagView;
    private CountTask countTask;

    public ShopCartFlagController(View flagView) {
        this.flagView = flagView;
    }

    public void displayShopCartFlag(Context context) {
        if (context == null || flagView == null) {
            return;
        }
        // The previous count is cancelled so an older result cannot overwrite a newer one.
        cancelTask();
        // An AsyncTask runs only once, so every refresh needs a new one.
        countTask = new CountTask(new ShoppingCartDao(context));
        countTask.execute();
    }

    /**
     * Stops a pending count, interrupting its thread; its result is then never shown.
     */
    public void cancelTask() {
        if (countTask != null) {
            countTask.cancel(true);
            countTask = null;
        }
    }

    private void showCount(int count) {
        // Zero or a negative count hides the badge.
        if (count <= 0) {
            flagView.setVisibility(View.GONE);
            return;
        }
        // Counts above 99 show as "99+" so the badge keeps its width.
        if (flagView instanceof TextView) {
            ((TextView) flagView).setText(count > 99 ? "99+" : String.valueOf(count));
        }
        flagView.setVisibility(View.VISIBLE);
    }

    private class CountTask extends AsyncTask<Void, Void, Integer> {
        private final ShoppingCartDao shoppingCartDao;

        CountTask(ShoppingCartDao shoppingCartDao) {
            this.shoppingCartDao = shoppingCartDao;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            return shoppingCartDao.getShoppingCount();
        }

        @Override
        protected void onPostExecute(Integer count) {
            // A count that finishes after cancel is dropped.
            if (!isCancelled()) {
                showCount(count);
            }
        }
    }
}
