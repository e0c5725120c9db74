/*
 * Defines payment event types: PaySuccessEvent pairs a pay-type string with a PayResult outcome,
 * and both fields can still be changed through setters after construction.
 */
package com.lanveren.prevention.common;

public class Event {
    public static class PaySuccessEvent {
        /**
         * The empty default is always replaced by the constructor argument, so a null passed in
         * stays null.
         */
        private String payType = "";
        private PayResult payResult;

        public PaySuccessEvent(String payType, PayResult payResult) {
            this.payType = payType;
            this.payResult = payResult;
        }

        public String getPayType() {
            return payType;
        }

        public void setPayType(String payType) {
            this.payType = payType;
        }

        public PayResult getPayResult() {
            return payResult;
        }

        public void setPayResult(PayResult payResult) {
            this.payResult = payResult;
        }
    }

    public enum PayResult {
        支付成功, 支付失败, 取消支付
    }
}
