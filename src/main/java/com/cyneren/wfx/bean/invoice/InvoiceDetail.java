package com.cyneren.wfx.bean.invoice;

import java.io.Serializable;

/**
 * The invoice asked for with a trade.
 */
public class InvoiceDetail implements Serializable {

    private static final long serialVersionUID = 7510592436549402405L;

    /** "normal" (plain invoice) or "vat" (VAT invoice) */
    public String invoice_type;
    /** the buyer's name (a person or a company) printed on the invoice */
    public String title;
    /** VAT invoices also carry the company's tax number, registered address and phone, and bank account */
    public String tax_no;
    public String reg_address;
    public String reg_phone;
    public String bank_name;
    public String bank_account;

    /**
     * "vat" gives the VAT invoice label. Any other value, including null, gives the plain invoice
     * label.
     */
    public String invoiceTypeToChinese() {
        if ("vat".equals(invoice_type)) {
            return "增值税发票";
        }
        return "普通发票";
    }
}
