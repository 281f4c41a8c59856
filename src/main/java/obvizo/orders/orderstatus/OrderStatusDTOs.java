/*
 * Defines the order statuses, their JSON form, which status changes are allowed, and how item
 * statuses roll up into one order status. Jackson writes each status as its lowercase code and
 * reads it back through fromString, while isStatusTransferAllowed consults the shared transition
 * map.
 */
package obvizo.orders.orderstatus;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface OrderStatusDTOs {

    /**
     * Keys are current statuses and values are allowed next ones; NOT_STARTED and IN_PROGRESS may
     * stay unchanged, CANCELLED can only reopen to NOT_STARTED, and CLOSED allows nothing.
     */
    Map<OrderStatus, List<OrderStatus>> allowedStatusTransitionMap = new HashMap<OrderStatus, List<OrderStatus>>() {
        {
            put(OrderStatus.NOT_STARTED, Arrays.asList(OrderStatus.NOT_STARTED, OrderStatus.CANCELLED, OrderStatus.IN_PROGRESS, OrderStatus.CLOSED, OrderStatus.COMPLETED));
            put(OrderStatus.IN_PROGRESS, Arrays.asList(OrderStatus.IN_PROGRESS, OrderStatus.COMPLETED, OrderStatus.CLOSED, OrderStatus.CANCELLED));
            put(OrderStatus.COMPLETED	, Collections.singletonList(OrderStatus.CLOSED));
            put(OrderStatus.CANCELLED	, Collections.singletonList(OrderStatus.NOT_STARTED));
            put(OrderStatus.CLOSED		, Collections.emptyList());
        }};

    enum OrderStatus {
        /**
         * Each constant holds a JSON code, a display label and an active flag, false only for
         * CANCELLED.
         */
        NOT_STARTED("not_started", "NOT STARTED", true),
        IN_PROGRESS("in_progress", "IN PROGRESS", true),
        COMPLETED("completed", "COMPLETED", true),
        CLOSED("closed", "CLOSED", true),
        CANCELLED("cancelled", "CANCELLED", false);

        private final String status;
        private final String displayName;
        private final boolean isActive;

        OrderStatus(String status, String displayName, boolean isActive) {
            this.status = status;
            this.displayName = displayName;
            this.isActive = isActive;
        }

        @Override
        @JsonValue
        public String toString() {
            return status;
        }

        /**
         * Every constant has a map entry, so the lookup is never null; COMPLETED to CLOSED gives
         * true, COMPLETED to IN_PROGRESS gives false.
         */
        public boolean isStatusTransferAllowed(OrderStatus status) {
            return allowedStatusTransitionMap.get(this)
                    .stream()
                    .anyMatch(allowedStatus -> allowedStatus == status);

        }

        /**
         * Matching ignores case, so "Closed" gives CLOSED; an unmatched code makes get() throw
         * NoSuchElementException.
         */
        @JsonCreator
        public static OrderStatus fromString(String s) {
            return Arrays.stream(OrderStatus.values())
                    .filter(e -> e.status.equalsIgnoreCase(s)).findFirst().get();
        }

        public static OrderStatus fromDisplayName(String s) {
            return Arrays.stream(OrderStatus.values())
                    .filter(e -> e.displayName.equalsIgnoreCase(s)).findFirst().get();
        }

        public boolean isActive() {
            return isActive;
        }

        public static OrderStatus resolveOrderStatus(List<OrderStatus> list) {
            // Determine overall order status
            final OrderStatus status;
            // An empty list passes allMatch and resolves to NOT_STARTED.
            if (list.stream().allMatch(s -> s.equals(OrderStatus.NOT_STARTED))) {
                status = OrderStatus.NOT_STARTED;  // If all items are NOT_STARTED, the order is NOT_STARTED
            } else if (list.stream().allMatch(s -> s.equals(OrderStatus.COMPLETED) || s.equals(OrderStatus.CLOSED))) {
                status = OrderStatus.COMPLETED;  // If all items are COMPLETED or CLOSED, the order is COMPLETED
            } else {
                // For example [NOT_STARTED, COMPLETED], or a list holding only CANCELLED, lands
                // here.
                status = OrderStatus.IN_PROGRESS;  // If it's a mix or any other status, the order is IN PROGRESS
            }
            return status;
        }

        public String getStatus() {
            return status;
        }

        public String getDisplayName() {
            return displayName;
        }
    }
}
