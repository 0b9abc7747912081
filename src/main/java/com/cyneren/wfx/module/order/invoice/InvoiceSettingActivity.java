/*
 * initView makes one radio button per allowed type, with a list of only normal as the fallback. It
 * checks the button matching the given invoice, or else the first; that check fires
 * onCheckedChanged, which shows the VAT fields only for vat. Radio ids and list indexes are tied:
 * button i has id i+1, and getCheckedType maps the checked id back. Confirm builds a fresh
 * InvoiceDetail of the checked type and requires a title, plus all five company fields for vat,
 * before returning it.
 */
package com.cyneren.wfx.module.order.invoice;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.invoice.InvoiceDetail;
import com.cyneren.wfx.comm.Constants;
import com.cyneren.wfx.module.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The invoice of a sub-order: one of the types the sub-order allows (Constants.KEY_ALLOW_TYPE,
 * "normal" and/or "vat"), its title, and for a VAT invoice the company's tax and bank details. The
 * invoice given in Constants.KEY_INVOICE_DETAIL fills the form; the saved one comes back under the
 * same key with RESULT_OK.
 */
public class InvoiceSettingActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * Any other type, such as normal, hides the VAT fields and saves only type and title.
     */
    private static final String TYPE_VAT = "vat";

    private List<String> allowTypes;
    private RadioGroup invoiceTypeGroup;
    private View invoiceVatLayout;
    private EditText invoiceTitleEt, invoiceTaxNoEt, invoiceRegAddressEt, invoiceRegPhoneEt, invoiceBankNameEt, invoiceBankAccountEt;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_invoice_setting;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("发票信息");
        setRightTitle("确定");
        tv_bar_right_title.setOnClickListener(this);
        invoiceTypeGroup = (RadioGroup) findViewById(R.id.invoiceTypeGroup);
        invoiceVatLayout = findViewById(R.id.invoiceVatLayout);
        invoiceTitleEt = (EditText) findViewById(R.id.invoiceTitleEt);
        invoiceTaxNoEt = (EditText) findViewById(R.id.invoiceTaxNoEt);
        invoiceRegAddressEt = (EditText) findViewById(R.id.invoiceRegAddressEt);
        invoiceRegPhoneEt = (EditText) findViewById(R.id.invoiceRegPhoneEt);
        invoiceBankNameEt = (EditText) findViewById(R.id.invoiceBankNameEt);
        invoiceBankAccountEt = (EditText) findViewById(R.id.invoiceBankAccountEt);

        // The extra is cast unchecked to List<String>; a missing or empty one becomes the
        // one-entry list.
        allowTypes = (List<String>) getIntent().getSerializableExtra(Constants.KEY_ALLOW_TYPE);
        if (allowTypes == null || allowTypes.isEmpty()) {
            allowTypes = new ArrayList<>();
            allowTypes.add("normal");
        }
        InvoiceDetail invoiceDetail = (InvoiceDetail) getIntent().getSerializableExtra(Constants.KEY_INVOICE_DETAIL);
        int checkedIndex = 0;
        for (int i = 0; i < allowTypes.size(); i++) {
            // This InvoiceDetail only lends invoiceTypeToChinese for the button's label.
            InvoiceDetail typeName = new InvoiceDetail();
            typeName.invoice_type = allowTypes.get(i);
            RadioButton radioButton = new RadioButton(this);
            // Ids start at 1. For example, allowTypes normal and vat give ids 1 and 2, and a
            // checked id 2 maps back to index 1, vat.
            radioButton.setId(i + 1);
            radioButton.setText(typeName.invoiceTypeToChinese());
            invoiceTypeGroup.addView(radioButton);
            // An invoice of a type not in the list leaves the first button checked; its fields are
            // still filled below.
            if (invoiceDetail != null && allowTypes.get(i).equals(invoiceDetail.invoice_type)) {
                checkedIndex = i;
            }
        }
        // The listener is set before check, so the first check already shows or hides the VAT
        // fields.
        invoiceTypeGroup.setOnCheckedChangeListener(this);
        invoiceTypeGroup.check(checkedIndex + 1);
        if (invoiceDetail != null) {
            invoiceTitleEt.setText(invoiceDetail.title);
            invoiceTaxNoEt.setText(invoiceDetail.tax_no);
            invoiceRegAddressEt.setText(invoiceDetail.reg_address);
            invoiceRegPhoneEt.setText(invoiceDetail.reg_phone);
            invoiceBankNameEt.setText(invoiceDetail.bank_name);
            invoiceBankAccountEt.setText(invoiceDetail.bank_account);
        }
    }

    private String getCheckedType() {
        // Relies on initView having checked a button, since the group's no-selection id gives no
        // valid index.
        return allowTypes.get(invoiceTypeGroup.getCheckedRadioButtonId() - 1);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        invoiceVatLayout.setVisibility(TYPE_VAT.equals(getCheckedType()) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() != R.id.tv_bar_right_title) {
            return;
        }
        // Built fresh rather than from the incoming invoice, so an earlier invoice's VAT fields
        // are dropped when normal is chosen.
        InvoiceDetail invoiceDetail = new InvoiceDetail();
        invoiceDetail.invoice_type = getCheckedType();
        invoiceDetail.title = invoiceTitleEt.getText().toString().trim();
        if (TextUtils.isEmpty(invoiceDetail.title)) {
            showToast("请填写发票抬头");
            return;
        }
        if (TYPE_VAT.equals(invoiceDetail.invoice_type)) {
            invoiceDetail.tax_no = invoiceTaxNoEt.getText().toString().trim();
            invoiceDetail.reg_address = invoiceRegAddressEt.getText().toString().trim();
            invoiceDetail.reg_phone = invoiceRegPhoneEt.getText().toString().trim();
            invoiceDetail.bank_name = invoiceBankNameEt.getText().toString().trim();
            invoiceDetail.bank_account = invoiceBankAccountEt.getText().toString().trim();
            // Every VAT field is required; one empty field blocks the whole save.
            if (TextUtils.isEmpty(invoiceDetail.tax_no) || TextUtils.isEmpty(invoiceDetail.reg_address)
                    || TextUtils.isEmpty(invoiceDetail.reg_phone) || TextUtils.isEmpty(invoiceDetail.bank_name)
                    || TextUtils.isEmpty(invoiceDetail.bank_account)) {
                showToast("请完善增值税发票信息");
                return;
            }
        }
        Intent data = new Intent();
        data.putExtra(Constants.KEY_INVOICE_DETAIL, invoiceDetail);
        setResult(RESULT_OK, data);
        finish();
    }
}
