/*
 * Nested holder for unpaid counts: getUnpaid returns null if the unpaid object is absent, and each
 * Long inside may also be null.
 */
package com.melsator.intellisenseapp.model;

// 未缴费统计 {"unpaid":{"propertyfee":..,"parkingfee":..}}
public class DCFeeCountResponse {
    private Unpaid unpaid;

    public Unpaid getUnpaid() {
        return unpaid;
    }

    public static class Unpaid {
        private Long propertyfee;
        private Long parkingfee;

        public Long getPropertyfee() {
            return propertyfee;
        }

        public Long getParkingfee() {
            return parkingfee;
        }
    }
}
