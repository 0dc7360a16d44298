/*
 * Serializable holder for the best discount choice. discountType names which kind applies, as the
 * sample usableCoupon shows, and the rebate and usableCoupon beans carry the money, unit and
 * record id for each kind.
 */
package com.torrero.ysdk.plugin.model;

import java.io.Serializable;

public class OptimumBean implements Serializable{

        /**
         * discountType : usableCoupon
         * rebate : {"money":0,"unit":"","recordId":""}
         * usableCoupon : {"money":0,"unit":"","recordId":""}
         */

        private String discountType;
        /**
         * Each nested bean is null until it is set.
         */
        private RebateBean rebate;
        private UsableCouponBean usableCoupon;

        public String getDiscountType() {
            return discountType;
        }

        public void setDiscountType(String discountType) {
            this.discountType = discountType;
        }

        public RebateBean getRebate() {
            return rebate;
        }

        public void setRebate(RebateBean rebate) {
            this.rebate = rebate;
        }

        public UsableCouponBean getUsableCoupon() {
            return usableCoupon;
        }

        public void setUsableCoupon(UsableCouponBean usableCoupon) {
            this.usableCoupon = usableCoupon;
        }
}
