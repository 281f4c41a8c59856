package obvizo.orders.orderstatus;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import obvizo.orders.orderstatus.OrderStatusDTOs.OrderStatus;

import java.util.List;

/**
 * Usage: Example '["completed","CLOSED"]' "CLOSED"
 * Resolves the order's status from its items' codes, then tells whether it may move to the labelled status.
 */
public class Example {

    public static void main(String[] args) throws Exception {
        ObjectMapper mapper = new ObjectMapper();
        // args[0] is a JSON array of item codes such as "completed"; the test shows reading
        // ignores case.
        List<OrderStatus> items = mapper.readValue(args[0], new TypeReference<List<OrderStatus>>() {});
        OrderStatus order = OrderStatus.resolveOrderStatus(items);
        System.out.println("order status: " + mapper.writeValueAsString(order)
                + " (" + order.getDisplayName() + ", active: " + order.isActive() + ")");
        // args[1] is a display label, not a code; an unknown label throws NoSuchElementException.
        OrderStatus target = OrderStatus.fromDisplayName(args[1]);
        System.out.println("may move to " + target.getDisplayName() + ": " + order.isStatusTransferAllowed(target));
    }
}
