/*
 * Maps status 1 to "delivered" and 2 to "failed"; any other value throws NullPointerException.
 */
package co.lorbemex.android;

public final class DeliveryStatus {

    public static String getStatusLabel(int status) {
        switch (status) {
            case 2:
                return "failed";
            case 1:
                return "delivered";
        }
        throw new NullPointerException();
    }
}
