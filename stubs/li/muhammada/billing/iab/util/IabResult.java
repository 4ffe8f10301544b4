package li.muhammada.billing.iab.util;

/**
 * Part of the billing stand-in (see IabHelper): a response code of the store and its message.
 */
public class IabResult {
    public static final int OK = 0;
    public static final int ITEM_UNAVAILABLE = 4;

    private final int response;
    private final String message;

    public IabResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public int getResponse() {
        return response;
    }

    public boolean isSuccess() {
        return response == OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "IabResult: " + message + " (response: " + response + ")";
    }
}
