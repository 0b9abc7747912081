/*
 * The constructor pairs seven fixed labels with the invoice's fields at the same index and adds
 * one TextView per pair to invoiceRowsLayout, up to rowCount. Null fields show as an empty value
 * after the label, and the close text dismisses the dialog.
 */
package com.cyneren.wfx.module.order.invoice;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.invoice.InvoiceDetail;

/**
 * Shows the invoice of a sub-order: its first rowCount lines, 2 for a plain invoice (type and
 * title), 7 for a VAT invoice (also the tax number, address, phone, bank and account).
 */
public class InvoiceDetailDialog extends Dialog {

    public InvoiceDetailDialog(Context context, InvoiceDetail invoiceDetail, int rowCount) {
        super(context);
        setContentView(R.layout.dialog_invoice_detail);
        String[] labels = {"发票类型", "发票抬头", "纳税人识别号", "注册地址", "注册电话", "开户银行", "银行账号"};
        String[] values = {invoiceDetail.invoiceTypeToChinese(), invoiceDetail.title, invoiceDetail.tax_no,
                invoiceDetail.reg_address, invoiceDetail.reg_phone, invoiceDetail.bank_name, invoiceDetail.bank_account};
        LinearLayout invoiceRowsLayout = (LinearLayout) findViewById(R.id.invoiceRowsLayout);
        // The label count caps rowCount: 2 gives type and title, 10 still gives 7 rows, and 0 or
        // less gives none.
        for (int i = 0; i < rowCount && i < labels.length; i++) {
            TextView row = new TextView(context);
            row.setPadding(0, 8, 0, 8);
            row.setTextColor(context.getResources().getColor(R.color.color_333));
            row.setText(labels[i] + ": " + (values[i] == null ? "" : values[i]));
            invoiceRowsLayout.addView(row);
        }
        findViewById(R.id.invoiceCloseTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
