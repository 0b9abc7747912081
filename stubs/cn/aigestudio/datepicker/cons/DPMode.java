// Stand-in for DatePicker's DPMode (served by no registry): how many days a DatePicker picks.
package cn.aigestudio.datepicker.cons;

public enum DPMode {
    /** One day: a tap picks it. */
    SINGLE
}
