package com.cyneren.wfx.bean.invoice;

import java.io.Serializable;

/**
 * The invoice asked for with a trade.
 */
public class InvoiceDetail implements Serializable {

    private static final long serialVersionUID = 7510592436549402405L;

    /** "normal" (plain invoice) or "vat" (VAT invoice) */
    public String invoice_type;

    public String invoiceTypeToChinese() {
        if ("vat".equals(invoice_type)) {
            return "增值税发票";
        }
        return "普通发票";
    }
}
