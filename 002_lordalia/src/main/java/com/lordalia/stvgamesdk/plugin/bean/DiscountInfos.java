package com.lordalia.stvgamesdk.plugin.bean;

import java.util.List;

/**
 * 支付前可用的优惠：discountFlag 为 "N" 时没有可用优惠，按 defaultDiscount 的原价支付；
 * 否则 optimum 为默认选中的最优优惠（discountType "C" 代金券，"Y" 折扣），
 * usableCoupon、rebate 为可选的代金券与折扣。金额单位为元。
 */
public class DiscountInfos {
    private String discountFlag;
    private DefaultDiscountBean defaultDiscount;
    private OptimumBean optimum;
    private List<UsableCouponBeanX> usableCoupon;
    /**
     * Either list may be null. toString guards against that, and callers must too.
     */
    private List<RebateBeanX> rebate;

    public String getDiscountFlag() {
        return discountFlag;
    }

    public DefaultDiscountBean getDefaultDiscount() {
        return defaultDiscount;
    }

    public OptimumBean getOptimum() {
        return optimum;
    }

    public List<UsableCouponBeanX> getUsableCoupon() {
        return usableCoupon;
    }

    public List<RebateBeanX> getRebate() {
        return rebate;
    }

    @Override
    public String toString() {
        // Logs only the optimum type and list sizes, never amounts or coupon codes.
        return "DiscountInfos{discountFlag='" + discountFlag + "', optimum=" + (optimum == null ? null : optimum.getDiscountType())
                + ", usableCoupon=" + (usableCoupon == null ? 0 : usableCoupon.size())
                + ", rebate=" + (rebate == null ? 0 : rebate.size()) + "}";
    }

    public static class DefaultDiscountBean {
        /**
         * Amounts are primitive doubles, so a missing field reads as 0.
         */
        private double totalAmount;

        public double getTotalAmount() {
            return totalAmount;
        }
    }

    public static class OptimumBean {
        private String discountType;
        private UsableCouponBean usableCoupon;
        private RebateBean rebate;

        public String getDiscountType() {
            return discountType;
        }

        public UsableCouponBean getUsableCoupon() {
            return usableCoupon;
        }

        public RebateBean getRebate() {
            return rebate;
        }

        public static class UsableCouponBean {
            private String mark;
            private String couponCode;
            private double actualAmount;
            private double couponAmount;
            private String rCoinFlag;
            private String yCoinFlag;

            public String getMark() {
                return mark;
            }

            public String getCouponCode() {
                return couponCode;
            }

            public double getActualAmount() {
                return actualAmount;
            }

            public double getCouponAmount() {
                return couponAmount;
            }

            public String getrCoinFlag() {
                return rCoinFlag;
            }

            public String getyCoinFlag() {
                return yCoinFlag;
            }
        }

        public static class RebateBean {
            private String mark;
            private String discountId;
            private double actualAmount;
            private double discountAmount;
            private double discountRate;
            private String rCoinFlag;
            private String yCoinFlag;

            public String getMark() {
                return mark;
            }

            public String getDiscountId() {
                return discountId;
            }

            public double getActualAmount() {
                return actualAmount;
            }

            public double getDiscountAmount() {
                return discountAmount;
            }

            /**
             * 折扣率，0.8 为八折
             */
            public double getDiscountRate() {
                return discountRate;
            }

            public String getrCoinFlag() {
                return rCoinFlag;
            }

            public String getyCoinFlag() {
                return yCoinFlag;
            }
        }
    }

    /**
     * An entry of the usableCoupon list; the same fields as OptimumBean.UsableCouponBean.
     */
    public static class UsableCouponBeanX extends OptimumBean.UsableCouponBean {
    }

    /**
     * An entry of the rebate list; the same fields as OptimumBean.RebateBean.
     */
    public static class RebateBeanX extends OptimumBean.RebateBean {
    }
}
