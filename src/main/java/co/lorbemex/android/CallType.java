/*
 * Converts between call type codes 1 to 7 and their names, and tells which types are agent-routed.
 */
package co.lorbemex.android;

public final class CallType {
    /**
     * Tries codes 1 to 7 in order; an unknown or null name matches none and gives 0.
     */
    public static int fromName(final String name) {
        // firstN(7) gives the array {1, 2, 3, 4, 5, 6, 7}.
        for (int type : SequenceUtils.firstN(7)) {
            if (typeName(type).equals(name)) {
                return type;
            }
        }
        return 0;
    }

    public static final String nameOf(final int value) {
        return typeName(value);
    }

    /**
     * Codes 3 to 7 are agent-routed; 1, 2 and any other value are not.
     */
    public static final boolean isAgentRouted(final int type) {
        return type == 4
                || type == 5
                || type == 3
                || type == 6
                || type == 7;
    }

    /**
     * Codes outside 1 to 7, including the 0 that fromName returns for a missing name, throw.
     */
    public static String typeName(final int type) {
        switch (type) {
            case 1:
                return "IncomingCall";
            case 2:
                return "ScheduledCall";
            case 3:
                return "DirectCall";
            case 4:
                return "IvrCall";
            case 5:
                return "InAppIvrCall";
            case 6:
                return "NumberedIncomingCall";
            case 7:
                return "NumberedScheduledCall";
        }
        // throw null raises a NullPointerException.
        throw null;
    }
}
