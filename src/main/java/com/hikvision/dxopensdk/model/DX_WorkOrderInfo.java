/*
 * Describes one work order as a Serializable record of times, people, content, images, and coded
 * status and type fields. The nested enum maps each numeric order status to a display label. The
 * constants give the codes for the emergency flag, the order type and the finish state.
 */
package com.hikvision.dxopensdk.model;

import java.io.Serializable;

public class DX_WorkOrderInfo implements Serializable {
    public String address;
    public Long createTime;
    public Long endTime;
    public String executor;
    public String checker;
    public String checkResult;
    public String refuseReason;
    public String contact;
    public String contactName;
    public Integer isEmerg;
    public Integer orderId;
    public Integer orderStatus;
    public Integer orderType;
    public String title;
    public String orderNo;
    public String[] imageList;
    public String creator;
    public String orderContent;
    public Long updateTime;
    public Long finishTime;
    public String finishDesc;

    public static final int EMERG_NO = 0;
    public static final int EMERG_YES = 1;

    public enum DX_WorkOrderStatus {
        CREATE(0, "已创建"),
        PENDING(1, "待处理"),
        REFUSE(2, "被拒收"),
        PROCESS(3, "处理中"),
        CHECK(4, "待验收"),
        FINISH(5, "已完成"),
        CHECK_FAIL(6, "验收不通过");

        private int id;
        private String name;

        private DX_WorkOrderStatus(int id, String name) {
            this.id = id;
            this.name = name;
        }

        /**
         * Scans all constants in declaration order and returns the name of the first one whose id
         * matches. An unknown id such as 7 yields an empty string, not null.
         */
        public static String getStatusName(int id) {
            DX_WorkOrderStatus[] statuses = values();
            int count = statuses.length;

            for(int index = 0; index < count; ++index) {
                DX_WorkOrderInfo.DX_WorkOrderStatus orderStatus = statuses[index];
                if(orderStatus.id == id) {
                    return orderStatus.name;
                }
            }

            return "";
        }

        public int getId() {
            return this.id;
        }

        public String getName() {
            return this.name;
        }

        /**
         * Enum constants are single shared instances, so this changes the id that getStatusName
         * matches for every caller.
         */
        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public DX_WorkOrderInfo() {
    }

    /**
     * Compares with the literal 1, the same value as EMERG_YES. isEmerg is unboxed, so a null
     * value throws NullPointerException.
     */
    public boolean isOrderEmergency() {
        return this.isEmerg.intValue() == 1;
    }

    public static final int ORDER_TYPE_CONSTRUCT = 0;
    public static final int ORDER_TYPE_REPAIR = 1;
    public static final int ORDER_STATUS_NOT_FINISH = 0;
    public static final int ORDER_STATUS_ALREADY_FINISH = 1;

}
