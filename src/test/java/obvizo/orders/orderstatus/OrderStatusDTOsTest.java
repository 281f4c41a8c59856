/*
 * Unit tests for the OrderStatus enum nested in OrderStatusDTOs. They cover four behaviours: its
 * JSON form through Jackson, lookup by display label, the transition check, and deriving an
 * order's status from its items' statuses. The only shared state is one ObjectMapper.
 */
package obvizo.orders.orderstatus;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import obvizo.orders.orderstatus.OrderStatusDTOs.OrderStatus;
import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.NoSuchElementException;

import static obvizo.orders.orderstatus.OrderStatusDTOs.OrderStatus.*;
import static org.junit.Assert.*;

public class OrderStatusDTOsTest {

    private final ObjectMapper mapper = new ObjectMapper();

    @Test
    public void jsonUsesLowercaseCodeAndIgnoresCaseOnReading() throws Exception {
        // Writing emits the lower-case code, while reading on the next line also accepts
        // upper-case "COMPLETED".
        assertEquals("\"in_progress\"", mapper.writeValueAsString(IN_PROGRESS));
        List<OrderStatus> read = mapper.readValue("[\"COMPLETED\",\"closed\"]", new TypeReference<List<OrderStatus>>() {});
        assertEquals(Arrays.asList(COMPLETED, CLOSED), read);
        // An unknown code must make reading fail, with any exception type accepted.
        assertThrows(Exception.class, () -> mapper.readValue("\"done\"", OrderStatus.class));
    }

    @Test
    public void fromDisplayNameMatchesLabelsNotCodes() {
        assertEquals(NOT_STARTED, OrderStatus.fromDisplayName("not started"));
        // The underscored code form is not a label, so lookup throws.
        assertThrows(NoSuchElementException.class, () -> OrderStatus.fromDisplayName("not_started"));
    }

    @Test
    public void transitionsFollowTheMap() {
        assertTrue(NOT_STARTED.isStatusTransferAllowed(NOT_STARTED));
        assertTrue(NOT_STARTED.isStatusTransferAllowed(COMPLETED));
        assertTrue(IN_PROGRESS.isStatusTransferAllowed(IN_PROGRESS));
        assertFalse(IN_PROGRESS.isStatusTransferAllowed(NOT_STARTED));
        assertTrue(COMPLETED.isStatusTransferAllowed(CLOSED));
        // Staying put is not always allowed: COMPLETED to COMPLETED is refused, though NOT_STARTED
        // and IN_PROGRESS may keep their status.
        assertFalse(COMPLETED.isStatusTransferAllowed(COMPLETED));
        assertTrue(CANCELLED.isStatusTransferAllowed(NOT_STARTED));
        assertFalse(CANCELLED.isStatusTransferAllowed(IN_PROGRESS));
        for (OrderStatus to : OrderStatus.values()) {
            assertFalse(CLOSED.isStatusTransferAllowed(to));
            // Calls every from/to pair without asserting, so the test fails if any combination
            // throws.
            for (OrderStatus from : OrderStatus.values()) {
                from.isStatusTransferAllowed(to);
            }
        }
    }

    @Test
    public void resolveOrderStatusFromItems() {
        assertEquals(NOT_STARTED, OrderStatus.resolveOrderStatus(Arrays.asList(NOT_STARTED, NOT_STARTED)));
        // An empty item list resolves to NOT_STARTED.
        assertEquals(NOT_STARTED, OrderStatus.resolveOrderStatus(Collections.emptyList()));
        assertEquals(COMPLETED, OrderStatus.resolveOrderStatus(Arrays.asList(COMPLETED, CLOSED)));
        // Mixed item statuses, including CANCELLED with COMPLETED, resolve to IN_PROGRESS.
        assertEquals(IN_PROGRESS, OrderStatus.resolveOrderStatus(Arrays.asList(NOT_STARTED, COMPLETED)));
        assertEquals(IN_PROGRESS, OrderStatus.resolveOrderStatus(Arrays.asList(CANCELLED, COMPLETED)));
    }
}
